package app.locations

import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKey
import app.tabs.items.ItemPath
import app.tabs.items.argsKey
import app.tabs.items.valueKey
import tracking.keyFor

/**
 * Logs the add event at "my_locations/add" with screen name, item id and item name under the
 * shared item keys.
 */
data class AddToMyLocationsAnalytics(
    val screenName: String,
    val itemId: String,
    val itemName: String,
) : AnalyticsEvent {
    override fun trackEvent(provider: ProviderDelegate) {
        provider.configure(
            path = ItemPath("my_locations/add"),
            params = mapOf(
                ItemKey.keyFor() to screenName,
                ItemKey.argsKey() to itemId,
                ItemKey.valueKey() to itemName,
            )
        )
    }
}
