package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.press.CompositionLocals
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import androidx.compose.ui.text.TextStyle as ComposeTextStyle

/**
 * The app's theme for Compose screens: text styles looked up through the text style repository
 * that IKViewBuilder provides.
 */
class ThemeProvider {

    val textStyles: TextStyles = TextStyles(emptyList())

    /**
     * A scope of text styles; a style's key path is the scope's levels followed by its name.
     */
    class TextStyles(private val levels: List<String>) {
        /**
         * The style named [name] in this scope, starting from [preset] when the configuration has
         * none, with [overrides] applied in order.
         */
        @Composable
        fun style(name: String, preset: TextStyle.Preset, vararg overrides: TextStyle): ComposeTextStyle {
            val style = CompositionLocals.LocalTextStyles.current.invoke(levels + name, preset, overrides.toList())
            return ComposeTextStyle(
                color = style.color?.let { Color(it.light) } ?: Color.Unspecified,
                fontSize = style.typeface.size.sp,
                fontWeight = FontWeight(style.typeface.weight),
            )
        }
    }

    companion object {
        val current: ThemeProvider = ThemeProvider()
    }
}
