package interests.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.interests.InterestsState
import com.allevan.lorroren.color.ColorStyles.ColorScope.ItemColors
import com.allevan.lorroren.textstyle.subsystem.TextStyleToken
import textstyles.TextStyles.TextStyleScope.ItemTextStyles

@Composable
internal fun SelectableCardContent(
    item: InterestsState,
    itemColors: ItemColors,
    itemTextStyles: ItemTextStyles,
) {
    // Titles are clipped to one line with an ellipsis; selection is also exposed as a semantics
    // flag for accessibility.
    Text(
        item.title,
        color = if (item.selected) itemColors.text.active() else itemColors.text.inactive(),
        style = if (item.selected) {
            // Both states fall back to headlineM, so without overrides only color tells them
            // apart.
            itemTextStyles.resolve("selected", TextStyleToken.Typography.headlineM)
        } else {
            itemTextStyles.resolve("normal", TextStyleToken.Typography.headlineM)
        },
        modifier = Modifier.padding(18.dp, 10.dp).semantics { selected = item.selected },
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
