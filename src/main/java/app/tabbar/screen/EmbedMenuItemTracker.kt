/*
 * Records the tapped tab's section label name in the view model's event parameters, but only when
 * the layout's legacy tracking flag is set.
 */
package app.tabbar.screen

import app.tabs.items.sectionName
import com.allevan.lorroren.tabBar.TabBarData
import com.allevan.lorroren.tabBar.TabBarLayoutData
import app.tabs.items.ItemKeys

class EmbedMenuItemTracker(
    private val fragment: TabBarFragment,
    private val item: TabBarData.Item
) {
    fun track() = with(fragment) {
        // A null flag counts as off; a layoutData of another type makes the cast throw.
        if ((layoutData as TabBarLayoutData).navbarLegacyTracking == true) {
            viewModel.eventParameters.values[ItemKeys.sectionName] = item.sectionLabel.name
        }
    }
}
