package app.textstyle

import androidx.compose.runtime.Composable
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import theme.ThemeProvider
import androidx.compose.ui.text.TextStyle as ComposeTextStyle

/**
 * The banner widget's text styles (scope "banner"), with its button's ("banner", "button").
 */
object TextStyles {
    private val scope = ThemeProvider.TextStyles(listOf("banner"))

    val button: ThemeProvider.TextStyles = ThemeProvider.TextStyles(listOf("banner", "button"))

    @Composable
    fun style(name: String, preset: TextStyle.Preset): ComposeTextStyle = scope.style(name, preset)
}
