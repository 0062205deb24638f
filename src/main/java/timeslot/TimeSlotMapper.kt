package timeslot

import app.extensions.AppUtils
import app.timeslot.TimeSlotEntity
import com.allevan.event.timeSlot.TimeSlot
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object TimeSlotMapper {
    /**
     * XXX accepts an offset such as "+02:00" or "Z"; text without an offset fails to parse.
     */
    val isoFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

    fun TimeSlotEntity.toTimeSlot() = TimeSlot(
        eventId = eventId,
        scheduleItemId = scheduleItemId,
        dayOfEvent = ZonedDateTime.parse(dayOfEventText, isoFormatter),
        startDate = AppUtils.parseDateTime(startDateText, isoFormatter),
        endDate = AppUtils.parseDateTime(endDateText, isoFormatter)
    )
}
