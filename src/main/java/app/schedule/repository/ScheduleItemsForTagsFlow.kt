/*
 * Wraps an upstream of databases so that each emitted database is queried with the same prebuilt
 * SQL. The mapped list is then forwarded downstream, one list per database.
 */
package app.schedule.repository

import app.schedule.mapper.toScheduleItem
import com.allevan.event.dao.EventDatabase
import com.allevan.event.schedule.ScheduleItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Operator that runs [tagsQuery] against each emitted [EventDatabase] and emits the resulting [ScheduleItem] list.
 */
internal class ScheduleItemsForTagsFlow(
    private val upstream: Flow<EventDatabase>,
    private val tagsQuery: SimpleSQLiteQuery,
) : Flow<List<ScheduleItem>> {
    override suspend fun collect(collector: FlowCollector<List<ScheduleItem>>) {
        upstream.collect(ScheduleItemsForTagsCollector(collector, tagsQuery))
    }

    private class ScheduleItemsForTagsCollector(
        private val downstream: FlowCollector<List<ScheduleItem>>,
        private val tagsQuery: SimpleSQLiteQuery,
    ) : FlowCollector<EventDatabase> {
        override suspend fun emit(value: EventDatabase) {
            // The same query object, with the arguments bound when it was built, is reused on
            // every emission, so changing the filter needs a new flow.
            val scheduleItems = value.scheduleItemDao.getItemsByQuery(tagsQuery).map {
                it.toScheduleItem()
            }
            downstream.emit(scheduleItems)
        }
    }
}
