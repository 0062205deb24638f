package app.analytics2

import app.tabs.items.Route

/**
 * Open event whose parameters and registration come wholly from AnalyticsEvent.
 */
class MapsOpenAnalytics(
    screenName: String,
    fromId: String,
    toId: String,
    route: Route,
) : AnalyticsEvent(screenName, fromId, toId, route)
