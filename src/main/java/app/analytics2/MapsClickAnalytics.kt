package app.analytics2

import app.tabs.items.Route

/**
 * Click event whose route comes from the caller, with register inherited.
 */
class MapsClickAnalytics(
    screenName: String,
    fromId: String,
    toId: String,
    route: Route,
) : AnalyticsEvent(screenName, fromId, toId, route)
