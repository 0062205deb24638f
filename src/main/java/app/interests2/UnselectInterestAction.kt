/*
 * Analytics event for removing an interest. track passes the name "interests_picker/unselect" to
 * configure, along with the item name, the item id and the screen name under the same keys
 * SelectInterestAction uses.
 */
package app.interests2

import app.tabs.items.itemId
import app.tabs.items.itemName
import app.tabs.items.keyFor
import app.defaults.ProviderDelegate
import app.tabs.items.ItemKeys
import app.tabs.items.EventName
import app.tabs.items.AnalyticsEvent


class UnselectInterestAction(
    private val itemName: String,
    private val itemId: String,
    private val screenName: String,
) : AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        provider.configure(
            name = EventName("interests_picker/unselect"),
            params = mapOf(
                ItemKeys.itemName to itemName,
                ItemKeys.itemId to itemId,
                ItemKeys.keyFor to screenName
            )
        )
    }
}
