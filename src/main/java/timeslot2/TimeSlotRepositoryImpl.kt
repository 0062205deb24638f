/*
 * Builds the time-slot stream from the schema provider's database flow.
 */
package timeslot2

import app.event.db.SchemaProvider
import com.allevan.event.timeSlot.TimeSlot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

class TimeSlotRepositoryImpl(
    private val databaseProvider: SchemaProvider,
    private val backgroundContext: CoroutineContext,
) : TimeSlotRepository {
    override fun getTimeSlot(timeSlotId: Long): Flow<TimeSlot?> =
        TimeSlotByIdFlow(
            upstream = databaseProvider.databaseFlow(),
            timeSlotId = timeSlotId,
        ).flowOn(backgroundContext)
}
