package timeformat

import com.allevan.event.timeSlot.TimeSlot
import java.time.format.DateTimeFormatter

/**
 * The hours of [timeSlot], "10:00 – 11:00", or its start alone when [hideEndTime] is set or it has
 * no end; empty when it has no start.
 */
fun formatTimeLabel(timeSlot: TimeSlot, hideEndTime: Boolean): String {
    val hours = DateTimeFormatter.ofPattern("HH:mm")
    val end = timeSlot.endDate?.takeUnless { hideEndTime }
    return listOfNotNull(timeSlot.startDate, end).joinToString(" – ") { it.format(hours) }
}
