/*
 * Turns a stream of databases into a stream of activity lists: every database the source emits is
 * handed to ActivitiesFlowCollector, which reads and emits the list.
 */
package app.activity.data

import app.activity.model.ContentActivity
import com.allevan.event.dao.EventDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivitiesFlow(private val source: Flow<EventDatabase>) : Flow<List<ContentActivity>> {
    override suspend fun collect(collector: FlowCollector<List<ContentActivity>>) {
        source.collect(
            ActivitiesFlowCollector(
                collector = collector,
            )
        )
    }
}
