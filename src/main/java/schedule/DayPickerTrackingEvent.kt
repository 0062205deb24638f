/*
 * An analytics event for a tap on the schedule day picker. Tracking it sends one fixed event name
 * through the provider, with the screen name and the tapped date as parameters.
 */
package schedule

import app.tabs.items.EventName
import app.tabs.items.date
import app.tabs.items.keyFor
import app.defaults.ProviderDelegate
import app.navigation2.NavigationKeys
import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKeys
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

public class DayPickerTrackingEvent(public val scheduleScreenName: String, public val date: ZonedDateTime) : AnalyticsEvent {

    override fun track(provider: ProviderDelegate) {
        // Both keys come from ItemKeys.Companion, and the date keeps its own zone without
        // conversion.
        val screenKey = ItemKeys.keyFor
        val dateKey = ItemKeys.date
        // Only the calendar day is kept and the time of day is dropped, so two taps on the same
        // day send identical date values.
        val dateString = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

        provider.configure(EventName("schedule/day_picker_tap"), mapOf(
            screenKey to scheduleScreenName,
            dateKey to dateString
        ))
    }

}
