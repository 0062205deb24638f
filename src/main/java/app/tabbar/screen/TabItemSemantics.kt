/*
 * Sets a tab's accessibility properties: its text as the description, its selection, and its cell
 * position, for example index 2 becomes row 0, column 2 of the bar's one-row collection.
 */
package app.tabbar.screen

import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected

import com.allevan.lorroren.tabBar.viewmodel.TabItemState


class TabItemSemantics(
    val tabItemState: TabItemState,
    val index: Int
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = tabItemState.text
        semantics.selected = tabItemState.isSelected

        semantics.collectionItemInfo = CollectionItemInfo(0, 1, index, 1)
    }
}
