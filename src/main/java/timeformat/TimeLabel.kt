package timeformat

import app.timezone.ZoneIdProvider
import com.allevan.event.timeSlot.TimeSlot
import context.GlobalContextHolder
import java.time.format.FormatStyle
import utils.formatLocalized

/**
 * The hours of [timeSlot] in the locale's short time style and the event's zone, as the timeline
 * shows them ("10:00 AM – 11:00 AM"), or its start alone when [hideEndTime] is set or it has no
 * end; empty when it has no start.
 */
fun formatTimeLabel(timeSlot: TimeSlot, hideEndTime: Boolean): String {
    val zone = GlobalContextHolder.resolve<ZoneIdProvider>().getZoneId()
    val start = timeSlot.startDate ?: return ""
    val end = timeSlot.endDate?.takeUnless { hideEndTime }
    return listOfNotNull(start, end).joinToString(" – ") { it.formatLocalized(null, FormatStyle.SHORT, zone) }
}
