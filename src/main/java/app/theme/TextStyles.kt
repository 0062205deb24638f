package app.theme

import theme.ThemeProvider

/**
 * The text styles of the interface kit's root scope.
 */
object TextStyles {
    val subsystem: ThemeProvider.TextStyles get() = ThemeProvider.current.textStyles
}
