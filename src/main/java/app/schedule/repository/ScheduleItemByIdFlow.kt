/*
 * Turns each database the upstream emits into a single lookup of one schedule item, so every new
 * database means a fresh read and a fresh emission.
 */
package app.schedule.repository

import app.schedule.mapper.toScheduleItem
import com.allevan.event.dao.EventDatabase
import com.allevan.event.schedule.ScheduleItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Operator that maps each emitted [EventDatabase] to the [ScheduleItem] with [itemId], or null if there is none.
 */
internal class ScheduleItemByIdFlow(
    private val upstream: Flow<EventDatabase>,
    private val itemId: Long,
) : Flow<ScheduleItem?> {
    override suspend fun collect(collector: FlowCollector<ScheduleItem?>) {
        upstream.collect(
            ScheduleItemByIdCollector(collector, itemId),
        )
    }

    private class ScheduleItemByIdCollector(
        private val downstream: FlowCollector<ScheduleItem?>,
        private val itemId: Long,
    ) : FlowCollector<EventDatabase> {
        override suspend fun emit(value: EventDatabase) {
            // A missing row gives null, which is still emitted downstream rather than skipped, so
            // collectors see the item disappear.
            val scheduleItem = value.scheduleItemDao.getItemById(itemId)
            val item = scheduleItem?.toScheduleItem()

            downstream.emit(item)
        }
    }
}
