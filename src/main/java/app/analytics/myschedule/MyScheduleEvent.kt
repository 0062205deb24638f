package app.analytics.myschedule

import app.tabs.items.AnalyticsEvent
import app.defaults.ProviderDelegate
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import app.tabs.items.itemId
import app.tabs.items.itemName
import app.tabs.items.keyFor

/**
 * A schedule item added to or removed from My Schedule ("my_schedule/add", "my_schedule/remove"),
 * with the item and the screen it was toggled on.
 */
sealed class MyScheduleEvent(private val name: String, private val data: AnalyticsData) : AnalyticsEvent {
    data class AnalyticsData(val itemId: Long, val itemName: String, val screenName: String)

    override fun track(provider: ProviderDelegate) {
        provider.configure(
            name = EventName(name),
            params = mutableMapOf(
                ItemKeys.itemId to data.itemId.toString(),
                ItemKeys.itemName to data.itemName,
                ItemKeys.keyFor to data.screenName,
            ),
        )
    }
}

class MyScheduleItemAdded(data: AnalyticsData) : MyScheduleEvent("my_schedule/add", data)

class MyScheduleItemRemoved(data: AnalyticsData) : MyScheduleEvent("my_schedule/remove", data)
