package app.analytics

import app.defaults.ProviderDelegate
import app.tabs.items.EventName
import app.tabs.items.ItemAnalytics
import app.tabs.items.ItemKeys

data class WidgetEventAnalytics(
    val eventName: EventName,
    val analytics: Map<ItemKeys, String>
) : ItemAnalytics {
    /**
     * Passes the event name and the parameter map to the provider as they are.
     */
    override fun registerWith(provider: ProviderDelegate) {
        provider.configure(eventName, analytics)
    }
}
