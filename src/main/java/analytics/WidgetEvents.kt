package analytics

import app.tabs.items.AnalyticsEventName

/**
 * Creates a new event name on each call, under the `widget_collection` prefix.
 */
fun AnalyticsEventName.Companion.widgetTapEvent(): AnalyticsEventName = AnalyticsEventName("widget_collection/widget_tap")
