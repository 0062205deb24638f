package interests.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.allevan.lorroren.color.ColorStyles.ColorScope
import com.allevan.lorroren.textstyle.subsystem.TextStyleToken
import textstyles.TextStyles.TextStyleScope

@Composable
internal fun LeapButtonContent(
    label: String,
    colors: ColorScope,
    textStyles: TextStyleScope,
) {
    // Color and style come from the override keys "text" and "confirmButton", falling back to
    // Unspecified and bodyM.
    Text(
        label,
        color = colors.overrides.resolveColor("text") { Color.Unspecified },
        style = textStyles.resolve("confirmButton", TextStyleToken.Typography.bodyM),
    )
}
