package app.analytics2

import app.tabs.items.Route

/**
 * Select event with the same fields as its siblings, told apart only by type.
 */
class MapsSelectAnalytics(
    screenName: String,
    fromId: String,
    toId: String,
    route: Route,
) : AnalyticsEvent(screenName, fromId, toId, route)
