package interests.ui

import androidx.compose.runtime.Composable
import app.interests.InterestsCategoryState

// Content of the category's flow row: one entry per interest.
@Composable
internal fun ItemFlowRow(
    category: InterestsCategoryState,
    onToggle: (String, Boolean) -> Unit,
) {
    // Items render in list order; an empty list renders nothing.
    category.items.forEach { item ->
        InterestItem(item, onToggle)
    }
}
