/*
 * Draws the tab bar in Compose. TabBar lays out the items of a TabBarState in one row of
 * equal-width cells, and TabItem draws each item as a tinted icon above a one-line label. A tap on
 * a cell passes that item's own onClickAction to onItemClick. Nothing here changes the state, so
 * the selection only moves when the caller supplies a new state. Accessibility services see the
 * bar as a one-row collection whose cells are merged nodes described by TabItemSemantics.
 */
package app.tabbar.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.press.FocusOnlyInteractionSource
import app.press.rememberImagePainter
import app.press.pressScale
import theme.ThemeProvider

import com.allevan.lorroren.color.ColorSystem
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction
import com.allevan.lorroren.tabBar.viewmodel.TabBarState
import com.allevan.lorroren.tabBar.viewmodel.TabItemState
import com.allevan.lorroren.textstyle.subsystem.TextStyle

@Composable
fun TabBar(
    state: TabBarState,
    onItemClick: (TabBarAction.TabSelected) -> Unit
) {

    // A height of 54dp with 6dp of padding on every side leaves 42dp of height for each item.
    Row(
        modifier = Modifier.height(54.dp)
            .fillMaxWidth()
            .background(ColorSystem.colors.color("background", { Color.White }), RectangleShape)
            .padding(6.dp)
            .semantics {
                // Declares one row with a column per item, matching the column index that each
                // TabItemSemantics reports.
                collectionInfo = CollectionInfo(rowCount = 1, columnCount = state.itemStates.size)
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f on each item splits the width equally: with 4 items in a 360dp wide bar, each
        // gets (360 - 12) / 4 = 87dp.
        state.itemStates.forEachIndexed { index, tabItemState ->
            TabItem(
                state = tabItemState,
                onClick = onItemClick,
                index = index,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
fun TabItem(
    state: TabItemState,
    onClick: (TabBarAction.TabSelected) -> Unit,
    index: Int,
    modifier: Modifier,
) {
    val textStyle = ThemeProvider.current.textStyles
    val colorTabBox = ColorSystem.colors.tabBar
    // Remembered so that the same source survives recomposition and keeps the interactions it has
    // already received.
    val interactionSource = remember { MutableInteractionSource() }
    // Clicks go through a wrapper, the press effect listens to the inner source
    val focusOnlyInteractionSource = remember { FocusOnlyInteractionSource(interactionSource) }
    val painter = rememberImagePainter(state.iconName, true, true)

    // Clicks, the press scale and focus are tied together through the two sources; the semantics
    // block is rebuilt only when index or state changes.
    Column(
        modifier = modifier
            .clickable(
                interactionSource = focusOnlyInteractionSource,
                indication = LocalIndication.current,
                onClick = { onClick(state.onClickAction) }
            )
            .pressScale(interactionSource)
            .focusable(enabled = true, interactionSource = interactionSource)
            .semantics(
                mergeDescendants = true,
                properties = remember(index, state) { TabItemSemantics(state, index) }
            )
    ) {
        // The icon box takes the height left over after the 2dp spacer and the line of text.
        Box(modifier = Modifier.weight(1f)) {
            val iconColor = if (state.isSelected) colorTabBox.selected() else colorTabBox.unselected()
            // contentDescription is null because the merged column is described by
            // TabItemSemantics.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center).size(26.dp),
                colorFilter = ColorFilter.tint(iconColor)
            )
        }
        Spacer(modifier = Modifier.height(2.dp))
        // Selected items use the "selected" style based on footnoteM, and other items use the
        // "normal" style based on footnoteS.
        val style = if (state.isSelected)
            textStyle.style("selected", TextStyle.Preset.footnoteM) else
            textStyle.style("normal", TextStyle.Preset.footnoteS)
        val color = if (state.isSelected) colorTabBox.selected() else colorTabBox.unselected()
        // One line with no wrapping: a long label is cut off with an ellipsis instead of making
        // the item taller.
        Text(
            text = state.text,
            modifier = Modifier.semantics { },
            color = color,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = style,
        )
    }

}
