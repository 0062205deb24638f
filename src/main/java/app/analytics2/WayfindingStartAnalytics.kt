package app.analytics2

import app.defaults.ProviderDelegate
import app.navigation2.NavigationKeys
import app.tabs.items.NavigationEvent
import app.tabs.items.ParamKey
import app.tabs.items.Route

data class WayfindingStartAnalytics(
    val screenName: String,
    val fromId: String,
    val toId: String,
) : NavigationEvent {
    override fun register(provider: ProviderDelegate) {
        // The route is fixed, so unlike AnalyticsEvent the caller cannot choose it, and origin and
        // destination use literal ParamKey names.
        provider.configure(
            Route("zendabex/wayfinding_start"),
            mapOf(
                Pair(NavigationKeys.keyFor(ParamKey), screenName),
                Pair(ParamKey("origin"), fromId),
                Pair(ParamKey("destination"), toId),
            )
        )
    }
}
