package app.analytics2

import app.defaults.ProviderDelegate
import app.navigation2.NavigationKeys
import app.tabs.items.NavigationEvent
import app.tabs.items.ParamKey
import app.tabs.items.ParamKeys
import app.tabs.items.Route

/**
 * Base for the map events. register always sends screenName, fromId and toId together as one
 * parameter map under route.
 */
abstract class AnalyticsEvent(
    val screenName: String,
    val fromId: String,
    val toId: String,
    val route: Route,
) : NavigationEvent {
    override fun register(provider: ProviderDelegate) {
        provider.configure(
            route, mapOf(
                Pair(NavigationKeys.keyFor(ParamKey), screenName),
                Pair(ParamKeys.origin(ParamKey), fromId),
                Pair(ParamKeys.destination(ParamKey), toId),
            )
        )
    }
}
