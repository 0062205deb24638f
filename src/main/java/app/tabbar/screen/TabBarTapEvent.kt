package app.tabbar.screen

import app.tabs.items.AnalyticsEvent
import app.tabs.items.EventName
import app.tabs.items.EventParameter
import app.tabs.items.itemName
import app.defaults.AnalyticsProvider

data class TabBarTapEvent(val itemName: String): AnalyticsEvent {
    /**
     * Each call reports one tab tap, with the tapped item's name as its only parameter.
     */
    override fun log(provider: AnalyticsProvider) {
        provider.configure(
            name = EventName("tab_bar/tab_tap"),
            parameters = mapOf(EventParameter.itemName() to itemName)
        )
    }
}
