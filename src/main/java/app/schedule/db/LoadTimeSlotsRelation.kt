/*
 * Adapts dao.loadTimeSlots into a plain function over a time-slot map, so it can be passed
 * wherever a (LongSparseArray) -> Unit callback is taken, always with the connection fixed at
 * construction.
 */
package app.schedule.db

import app.timeslot.TimeSlotEntity
import androidx.sqlite.SQLiteConnection
import androidx.collection.LongSparseArray

@Suppress("UNCHECKED_CAST")
class LoadTimeSlotsRelation(val dao: ScheduleSqlDao, val connection: SQLiteConnection) : (LongSparseArray<TimeSlotEntity?>) -> Unit {
    override fun invoke(input: LongSparseArray<TimeSlotEntity?>) {
        val map = input
        dao.loadTimeSlots(connection, map)
    }
}
