/*
 * Maps each database that arrives from upstream to the first time slot stored for the given id,
 * and passes the converted result downstream.
 */
package timeslot2

import com.allevan.event.dao.EventDatabase
import com.allevan.event.timeSlot.TimeSlot
import kotlinx.coroutines.flow.FlowCollector
import timeslot.TimeSlotMapper.toTimeSlot

class TimeSlotByIdCollector(
    private val downstream: FlowCollector<TimeSlot?>,
    private val timeSlotId: Long,
) : FlowCollector<EventDatabase> {
    override suspend fun emit(value: EventDatabase) {
        // If no row matches, firstOrNull gives null and null is emitted, not an error.
        val timeSlot = value.timeSlotDao.getTimeSlotsForScheduleItem(timeSlotId)
            .firstOrNull()
            ?.toTimeSlot()

        downstream.emit(timeSlot)
    }
}
