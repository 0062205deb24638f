/*
 * Lays out the confirm area of the interests screen: an optional level progress bar above a
 * full-width button whose label is drawn by LeapButtonContent. All colors come from the passed
 * ColorScope, and the label text from the category's buttonTitle.
 */
package interests.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.interests.InterestsState
import com.allevan.lorroren.color.ColorStyles.ColorScope
import androidx.compose.material3.Button
import components.LevelProgressBar
import levels.LevelInfo
import theme.ThemeProvider.TextStyles

@Composable
internal fun LevelCard(
    levelInfo: LevelInfo?,
    onConfirm: () -> Unit,
    category: InterestsState,
    colors: ColorScope,
    textStyles: TextStyles,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The progress bar is only shown when there is more than one step.
        if (levelInfo != null && levelInfo.maxProgress > 1) {
            // The padding is 24dp on each side, 32dp above the bar and 16dp below it.
            LevelProgressBar(
                levelInfo.maxProgress,
                levelInfo.progress,
                colors.progress.active(),
                colors.progress.inactive(),
                Modifier.fillMaxWidth().padding(24.dp, 32.dp, 24.dp, 16.dp),
            )
        }
        // The trailing lambda supplies Color.Unspecified as the fallback value when no background
        // override is resolved.
        val backgroundColor = colors.overrides.resolveColor("background") { Color.Unspecified }
        // Uses 24dp horizontal and 32dp vertical padding; the same ColorScope and TextStyles are
        // passed on to the label.
        Button(
            onClick = onConfirm,
            modifier = Modifier.fillMaxWidth().padding(24.dp, 32.dp),
            colors = ButtonDefaults.buttonColors(containerColor = backgroundColor),
        ) {
            LeapButtonContent(category.buttonTitle, colors, textStyles)
        }
    }
}
