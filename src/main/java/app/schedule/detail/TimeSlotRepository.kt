package app.schedule.detail

import com.allevan.event.timeSlot.TimeSlot
import kotlinx.coroutines.flow.Flow

/** The time slot of a schedule item, by the item's id. */
interface TimeSlotRepository {
    fun observeTimeSlot(scheduleItemId: Long): Flow<TimeSlot>
}
