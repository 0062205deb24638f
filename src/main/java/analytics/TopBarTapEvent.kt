package analytics

import app.defaults.ProviderDelegate
import unnamed.AnalyticsEvent
import app.tabs.items.AnalyticsEventName
import app.tabs.items.ParamKey
import app.tabs.items.valueKey

data class TopBarTapEvent(
    val itemName: String?
) : AnalyticsEvent {

    override fun track(provider: ProviderDelegate) {
        val event = AnalyticsEventName("top_bar/button_tap")
        provider.configure(
            name = event,
            params = mutableMapOf<ParamKey, String>().apply {
                // A null `itemName` sends the event with an empty parameter map, not an empty
                // value.
                itemName?.let { put(ParamKey.valueKey(), it) }
            }
        )
    }
}
