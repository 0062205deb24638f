/*
 * Analytics event for removing an item from the user's locations, holding the screen name, item id
 * and item name. When tracked, it hands the provider a fixed event name and a map with one entry
 * per field, keyed by ItemKeys.
 */
package app.locations

import app.tabs.items.itemId
import app.tabs.items.itemName
import app.tabs.items.keyFor
import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKeys
import app.tabs.items.EventName


data class RemoveFromMyLocationsAnalytics(
    val screenName: String,
    val itemId: String,
    val itemName: String,
) : AnalyticsEvent {
    /**
     * The map keys are the same as in the add event, and only the event name differs.
     */
    override fun track(provider: ProviderDelegate) {
        provider.configure(
            name = EventName("my_locations/remove"),
            params = mapOf(
                ItemKeys.keyFor to screenName,
                ItemKeys.itemId to itemId,
                ItemKeys.itemName to itemName,
            )
        )
    }
}
