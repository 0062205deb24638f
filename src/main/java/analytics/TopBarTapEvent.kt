/*
 * Tracks a top bar button tap as an analytics event, adding the button's item name when one is
 * given.
 */
package analytics

import app.tabs.items.itemName
import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import app.tabs.items.EventName
import app.tabs.items.ItemKeys

data class TopBarTapEvent(
    val itemName: String?
) : AnalyticsEvent {

    override fun track(provider: ProviderDelegate) {
        val event = EventName("top_bar/button_tap")
        provider.configure(
            name = event,
            params = mutableMapOf<ItemKeys, String>().apply {
                // A null item name leaves the parameter map empty instead of storing a null value.
                itemName?.let { put(ItemKeys.itemName, it) }
            }
        )
    }
}
