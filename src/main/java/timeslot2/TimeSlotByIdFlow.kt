/*
 * Wraps a database flow so that each collection subscribes upstream with a collector that turns
 * every database it gets into the matching time slot.
 */
package timeslot2

import com.allevan.event.dao.EventDatabase
import com.allevan.event.timeSlot.TimeSlot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimeSlotByIdFlow(
    private val upstream: Flow<EventDatabase>,
    private val timeSlotId: Long,
) : Flow<TimeSlot?> {
    override suspend fun collect(collector: FlowCollector<TimeSlot?>) {
        upstream.collect(
            TimeSlotByIdCollector(
                downstream = collector,
                timeSlotId = timeSlotId,
            ),
        )
    }
}
