/*
 * Adds a shared factory for the widget tap event name on EventName's companion.
 */
package analytics

import app.tabs.items.EventName

fun EventName.Companion.widgetTapEvent(): EventName = EventName("widget_collection/widget_tap")
