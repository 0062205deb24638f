/*
 * Re-queries the schedule items of one activity each time the upstream emits a database, maps
 * every row to a ScheduleItem and passes the list on in the same order.
 */
package app.schedule.repository

import app.schedule.mapper.toScheduleItem
import com.allevan.event.dao.EventDatabase
import com.allevan.event.schedule.ScheduleItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleItemsForActivityFlow(
    private val upstream: Flow<EventDatabase>,
    private val activityId: Long,
) : Flow<List<ScheduleItem>> {
    override suspend fun collect(collector: FlowCollector<List<ScheduleItem>>) {
        upstream.collect(ScheduleItemsForActivityCollector(collector, activityId))
    }

    private class ScheduleItemsForActivityCollector(
        private val downstream: FlowCollector<List<ScheduleItem>>,
        private val activityId: Long,
    ) : FlowCollector<EventDatabase> {
        override suspend fun emit(value: EventDatabase) {
            // When no rows match, the result is an empty list, which is emitted like any other
            // result.
            val scheduleItems = value.scheduleItemDao.getItemsByActivityId(activityId).map {
                it.toScheduleItem()
            }
            downstream.emit(scheduleItems)
        }
    }
}
