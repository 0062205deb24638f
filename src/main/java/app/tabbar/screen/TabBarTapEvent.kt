/*
 * An analytics event for a tab bar tap: tracking it configures the provider with the fixed name
 * "tab_bar/tab_tap" and the item name as its only parameter.
 */
package app.tabbar.screen

import app.tabs.items.AnalyticsEvent
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import app.tabs.items.itemName
import app.defaults.ProviderDelegate

data class TabBarTapEvent(val itemName: String): AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        provider.configure(
            name = EventName("tab_bar/tab_tap"),
            params = mapOf(ItemKeys.itemName to itemName)
        )
    }
}
