/*
 * Like ActivitiesFlow, but each database emitted by the source is queried with the SQL query fixed
 * at construction, which yields filtered activity lists.
 */
package app.activity.data

import androidx.sqlite.db.SimpleSQLiteQuery
import app.activity.model.ContentActivity
import com.allevan.event.dao.EventDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivitiesForTagsFlow(
    private val source: Flow<EventDatabase>,
    private val query: SimpleSQLiteQuery,
) : Flow<List<ContentActivity>> {
    override suspend fun collect(collector: FlowCollector<List<ContentActivity>>) {
        // A new collector is built for each collection of this flow.
        source.collect(ActivitiesForTagsFlowCollector(collector, query))
    }
}
