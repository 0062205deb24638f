package app.locations

import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKey
import app.tabs.items.ItemPath
import app.tabs.items.argsKey
import app.tabs.items.valueKey
import tracking.keyFor

data class RemoveFromMyLocationsAnalytics(
    val screenName: String,
    val itemId: String,
    val itemName: String,
) : AnalyticsEvent {
    override fun trackEvent(provider: ProviderDelegate) {
        // Uses the same three keys as the add event and differs only in path, so add and remove
        // events carry matching fields.
        provider.configure(
            path = ItemPath("my_locations/remove"),
            params = mapOf(
                ItemKey.keyFor() to screenName,
                ItemKey.argsKey() to itemId,
                ItemKey.valueKey() to itemName,
            )
        )
    }
}
