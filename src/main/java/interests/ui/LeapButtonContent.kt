/*
 * Draws the button label text, taking its color from the "text" override with Color.Unspecified as
 * the fallback, and its style from the "confirmButton" key with the bodyM preset.
 */
package interests.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.allevan.lorroren.color.ColorStyles.ColorScope
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import theme.ThemeProvider.TextStyles

@Composable
internal fun LeapButtonContent(
    label: String,
    colors: ColorScope,
    textStyles: TextStyles,
) {
    Text(
        label,
        color = colors.overrides.resolveColor("text") { Color.Unspecified },
        style = textStyles.style("confirmButton", TextStyle.Preset.bodyM),
    )
}
