package app.tabbar.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import com.allevan.lorroren.tabBar.viewmodel.TabItemState

import v2.d0_2
import v2.h0_2

/**
 * Index is the tab's position in the bar, matching the column count TabBar sets in collectionInfo.
 */
class TabItemSemantics(
    val tabItemState: TabItemState,
    val index: Int
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        h0_2.b(semantics, tabItemState.text)
        semantics.set(
            d0_2.H,
            tabItemState.isSelected
        )

        semantics.set(
            d0_2.g_4,
            v2.e_2(index)
        )
    }
}
