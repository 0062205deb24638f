/*
 * Collector behind ActivityByIdFlow, looking up one activity per received database.
 */
package app.activity.data

import app.activity.model.ContentActivity
import app.lorroren.storage.toNewModel
import com.allevan.event.dao.EventDatabase
import kotlinx.coroutines.flow.FlowCollector

class ActivityByIdFlowCollector(
    private val collector: FlowCollector<ContentActivity?>,
    private val activityId: Long,
) : FlowCollector<EventDatabase> {
    override suspend fun emit(value: EventDatabase) {
        // findById may return null; the safe call keeps it null instead of converting.
        val contentActivity = value.activityDao.findById(activityId)?.toNewModel()

        // Null is emitted too, so downstream sees the activity vanish rather than keeping a stale
        // value.
        collector.emit(contentActivity)
    }
}
