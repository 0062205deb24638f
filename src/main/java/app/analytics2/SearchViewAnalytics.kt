package app.analytics2

import app.defaults.ProviderDelegate
import app.navigation2.NavigationKeys
import app.tabs.items.NavigationEvent
import app.tabs.items.ParamKey
import app.tabs.items.Route

data class SearchViewAnalytics(val screenName: String) : NavigationEvent {
    override fun register(provider: ProviderDelegate) {
        // Uses a fixed route and sends only the screen name, with no origin or destination, unlike
        // AnalyticsEvent.
        provider.configure(
            Route("zendabex/search_view"),
            mapOf(
                Pair(NavigationKeys.keyFor(ParamKey), screenName)
            )
        )
    }

}
