/*
 * Collector behind ActivitiesForTagsFlow; for each database it runs the stored query through the
 * DAO and emits the converted results.
 */
package app.activity.data

import androidx.sqlite.db.SimpleSQLiteQuery
import app.activity.model.ContentActivity
import app.lorroren.storage.toNewModel
import com.allevan.event.dao.EventDatabase
import kotlinx.coroutines.flow.FlowCollector

class ActivitiesForTagsFlowCollector(
    private val collector: FlowCollector<List<ContentActivity>>,
    private val query: SimpleSQLiteQuery,
) : FlowCollector<EventDatabase> {
    override suspend fun emit(value: EventDatabase) {
        // The same query object is reused for every database, so its SQL and bound arguments stay
        // fixed for this collector's lifetime.
        collector.emit(value.activityDao.findByQuery(query).map { it.toNewModel() })
    }
}
