package components

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A bar filled to progress out of maxProgress, in the active colour over the inactive one.
 */
@Composable
fun LevelProgressBar(maxProgress: Int, progress: Int, activeColor: Color, inactiveColor: Color, modifier: Modifier = Modifier) {
    LinearProgressIndicator(
        progress = { progress.toFloat() / maxProgress },
        modifier = modifier,
        color = activeColor,
        trackColor = inactiveColor,
    )
}
