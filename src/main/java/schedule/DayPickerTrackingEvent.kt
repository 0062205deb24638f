package schedule

import app.defaults.ProviderDelegate
import app.navigation2.NavigationKeys
import app.tabs.items.AnalyticsEvent
import app.tabs.items.DayPickerKeys
import app.tabs.items.ProviderConfigurable
import app.tabs.items.TabKeys
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

public class DayPickerTrackingEvent(public val scheduleScreenName: String, public val date: ZonedDateTime) : ProviderConfigurable {

    override fun configure(provider: ProviderDelegate) {
        // Both keys come from TabKeys.Companion, and the date keeps its own zone without
        // conversion.
        val screenKey = NavigationKeys.keyFor(TabKeys.Companion)
        val dateKey = DayPickerKeys.keyFor(TabKeys.Companion)
        // Time and zone are dropped and month and day are zero-padded, so day 5 of month 3 ends in
        // -03-05.
        val dateString = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

        provider.configure(AnalyticsEvent("schedule/day_picker_tap"), mapOf(
            screenKey to scheduleScreenName,
            dateKey to dateString
        ))
    }

}
