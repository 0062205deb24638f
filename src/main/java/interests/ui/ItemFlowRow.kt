package interests.ui

import androidx.compose.runtime.Composable
import app.interests.InterestsState

// Content of the category's flow row: one entry per interest.
@Composable
internal fun ItemFlowRow(
    category: InterestsState,
    onToggle: (String, Boolean) -> Unit,
) {
    // Items render in list order; an empty list renders nothing.
    category.interests.forEach { item ->
        toggleButton(item, onToggle)
    }
}
