/*
 * Base event that reports a caller-chosen route with three entries: screen name, origin id and
 * destination id. The subclasses shown add nothing to it.
 */
package app.analytics2

import app.tabs.items.destination
import app.tabs.items.keyFor
import app.tabs.items.origin
import app.defaults.ProviderDelegate
import app.navigation2.NavigationKeys
import app.tabs.items.ItemKeys
import app.tabs.items.EventName

abstract class AnalyticsEvent(
    val screenName: String,
    val fromId: String,
    val toId: String,
    val route: EventName,
) : app.tabs.items.AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        // Every call sends the same three keys, so any value, including an empty id, is passed
        // through unchanged.
        provider.configure(
            route, mapOf(
                Pair(ItemKeys.keyFor, screenName),
                Pair(ItemKeys.origin, fromId),
                Pair(ItemKeys.destination, toId),
            )
        )
    }
}
