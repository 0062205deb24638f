/*
 * Collector behind ActivitiesFlow; each database it receives produces one complete, converted
 * activity list downstream.
 */
package app.activity.data

import app.activity.model.ContentActivity
import app.lorroren.storage.toNewModel
import com.allevan.event.dao.EventDatabase
import kotlinx.coroutines.flow.FlowCollector

class ActivitiesFlowCollector(
    private val collector: FlowCollector<List<ContentActivity>>,
) : FlowCollector<EventDatabase> {
    override suspend fun emit(value: EventDatabase) {
        // The DAO is queried once per database emission, so each new database instance leads to a
        // fresh read.
        collector.emit(value.activityDao.getAllActivities().map { it.toNewModel() })
    }
}
