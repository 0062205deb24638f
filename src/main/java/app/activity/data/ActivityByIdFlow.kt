/*
 * Emits the activity with one id, or null when no activity has that id, once for every database
 * the source emits; ActivityByIdFlowCollector does the lookup.
 */
package app.activity.data

import app.activity.model.ContentActivity
import com.allevan.event.dao.EventDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivityByIdFlow(
    private val source: Flow<EventDatabase>,
    private val activityId: Long
) : Flow<ContentActivity?> {
    override suspend fun collect(collector: FlowCollector<ContentActivity?>) {
        source.collect(
            ActivityByIdFlowCollector(
                collector = collector,
                activityId = activityId,
            )
        )
    }
}
