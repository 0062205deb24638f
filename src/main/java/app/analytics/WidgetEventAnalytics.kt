/*
 * Holds an event name with its parameter map and, when tracked, passes both to the given
 * provider's configure call.
 */
package app.analytics

import app.defaults.ProviderDelegate
import app.tabs.items.EventName
import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKeys

data class WidgetEventAnalytics(
    val eventName: EventName,
    val analytics: Map<ItemKeys, String>
) : AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        provider.configure(eventName, analytics)
    }
}
