/*
 * Search-view event that sends only the screen name under a fixed route name. Two instances with
 * the same screen name are equal.
 */
package app.analytics2

import app.tabs.items.keyFor
import app.defaults.ProviderDelegate
import app.navigation2.NavigationKeys
import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKeys
import app.tabs.items.EventName

data class SearchViewAnalytics(val screenName: String) : AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        // Unlike AnalyticsEvent, the caller cannot pick the route, and no origin or destination
        // entries are sent.
        provider.configure(
            EventName("zendabex/search_view"),
            mapOf(
                Pair(ItemKeys.keyFor, screenName)
            )
        )
    }

}
