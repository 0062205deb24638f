/*
 * Analytics event for a tap on a map point. track sends the event name geo_map/point_tap through
 * provider.configure with three attributes: the item name, the item id, and the screen name stored
 * under ItemKeys.keyFor.
 */
package geomap

import app.tabs.items.itemId
import app.tabs.items.itemName
import app.tabs.items.keyFor
import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKeys
import app.tabs.items.EventName
import app.defaults.ProviderDelegate

class ItemTapAnalyticsEvent(
    val itemName:String,
    val itemId:String,
    val screenName:String,
): AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        val attributes = mapOf(
            ItemKeys.itemName to itemName,
            ItemKeys.itemId to itemId,
            ItemKeys.keyFor to screenName
        )

        provider.configure(
            EventName("geo_map/point_tap"),
            attributes
        )
    }
}
