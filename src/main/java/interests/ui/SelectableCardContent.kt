/*
 * Renders an interest's title on a single line, cut with an ellipsis, and switches its color and
 * text style on the item's selected flag. The selected state is also reported to accessibility
 * services through semantics.
 */
package interests.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.interests.InterestState
import com.allevan.lorroren.color.ColorStyles.ColorScope.ItemColors
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import theme.ThemeProvider.TextStyles

@Composable
internal fun SelectableCardContent(
    item: InterestState,
    itemColors: ItemColors,
    itemTextStyles: TextStyles,
) {
    // A null title shows as an empty string. Selected items use the active text color and the
    // "selected" style key, and other items use the inactive color and the "normal" key; both pass
    // the headlineM preset.
    Text(
        item.title.orEmpty(),
        color = if (item.selected) itemColors.text.active() else itemColors.text.inactive(),
        style = if (item.selected) {
            itemTextStyles.style("selected", TextStyle.Preset.headlineM)
        } else {
            itemTextStyles.style("normal", TextStyle.Preset.headlineM)
        },
        modifier = Modifier.padding(18.dp, 10.dp).semantics { selected = item.selected },
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
