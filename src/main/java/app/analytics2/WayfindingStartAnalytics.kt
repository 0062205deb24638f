package app.analytics2

import app.tabs.items.keyFor
import app.defaults.ProviderDelegate
import app.navigation2.NavigationKeys
import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKeys
import app.tabs.items.EventName

data class WayfindingStartAnalytics(
    val screenName: String,
    val fromId: String,
    val toId: String,
) : AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        // The route is fixed, so unlike AnalyticsEvent the caller cannot choose it, and origin and
        // destination use literal ItemKeys names.
        provider.configure(
            EventName("zendabex/wayfinding_start"),
            mapOf(
                Pair(ItemKeys.keyFor, screenName),
                Pair(ItemKeys("origin"), fromId),
                Pair(ItemKeys("destination"), toId),
            )
        )
    }
}
