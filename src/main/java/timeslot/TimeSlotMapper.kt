/*
 * Converts TimeSlotEntity records to TimeSlot values by parsing their timestamp texts with one
 * shared formatter that requires an offset.
 */
package timeslot

import app.timeslot.TimeSlotEntity
import com.allevan.event.timeSlot.TimeSlot
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object TimeSlotMapper {
    /**
     * The XXX field requires an offset such as +02:00 or Z.
     */
    val isoFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

    /**
     * Text that does not match throws DateTimeParseException, and a null start or end text stays
     * null.
     */
    fun TimeSlotEntity.toTimeSlot() = TimeSlot(
        id = id,
        scheduleItemId = scheduleItemId,
        dayOfEvent = ZonedDateTime.parse(dayOfEventText, isoFormatter),
        startDate = startDateText?.let { ZonedDateTime.parse(it, isoFormatter) },
        endDate = endDateText?.let { ZonedDateTime.parse(it, isoFormatter) }
    )
}
