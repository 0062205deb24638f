/*
 * Analytics event whose track call hands the provider the event name "my_performers/add" and a
 * parameter map of the screen name, item id and item name.
 */
package zalbero

import app.tabs.items.itemId
import app.tabs.items.itemName
import app.tabs.items.keyFor
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import app.tabs.items.AnalyticsEvent
import app.defaults.ProviderDelegate

/**
 * As a data class, two events with equal fields compare equal.
 */
data class AddToZalbeRoAnalytics(
    val screenName: String,
    val itemId: String,
    val itemName: String,
) : AnalyticsEvent {

    override fun track(provider: ProviderDelegate) {
        provider.configure(
            name = EventName(name = "my_performers/add"),
            params = mapOf(
                ItemKeys.keyFor to screenName,
                ItemKeys.itemId to itemId,
                ItemKeys.itemName to itemName
            ),
        )
    }
}
