package app.schedule.db

import app.timeslot.TimeSlotEntity
import m6.a_2
import r.n_2

/**
 * Adapts dao.loadTimeSlots to an invocable. input must be the time slot holder, and the result is
 * always Unit.
 */
@Suppress("UNCHECKED_CAST")
class LoadTimeSlotsRelation(val dao: ScheduleSqlDao, val connection: a_2) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val map = input as n_2<TimeSlotEntity>
        dao.loadTimeSlots(connection, map)
        return Unit
    }
}
