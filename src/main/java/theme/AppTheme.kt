package theme

import themecolors.ThemeColors

/**
 * The view-based widgets' theme: their colours; the background is the date picker's.
 */
class AppTheme {
    val colors: Colors = Colors()

    class Colors {
        fun background(): Int = ThemeColors.current.datePicker.backgroundColor()
    }

    companion object {
        val current: AppTheme = AppTheme()
    }
}
