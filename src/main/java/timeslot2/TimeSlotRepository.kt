/*
 * Exposes one time slot, looked up by id, as a nullable stream.
 */
package timeslot2

import com.allevan.event.timeSlot.TimeSlot
import kotlinx.coroutines.flow.Flow

interface TimeSlotRepository {
    fun getTimeSlot(timeSlotId: Long): Flow<TimeSlot?>
}
