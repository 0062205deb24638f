/*
 * Maps click event; its reporting comes entirely from AnalyticsEvent.track.
 */
package app.analytics2

import app.tabs.items.EventName

class MapsClickAnalytics(
    screenName: String,
    fromId: String,
    toId: String,
    route: EventName,
) : AnalyticsEvent(screenName, fromId, toId, route)
