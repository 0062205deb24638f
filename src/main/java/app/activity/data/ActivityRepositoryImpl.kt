/*
 * Implements ActivityRepository by wrapping the schema provider's database flow in one of three
 * flow adapters. It then applies flowOn(backgroundContext), so the DAO queries run in that context
 * while values are still delivered in the collector's own context.
 */
package app.activity.data

import androidx.sqlite.db.SimpleSQLiteQuery
import app.activity.model.ContentActivity
import app.event.db.SchemaProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

internal class ActivityRepositoryImpl(
    private val databaseHolder: SchemaProvider,
    private val backgroundContext: CoroutineContext,
) : ActivityRepository {

    override fun activityById(id: Long): Flow<ContentActivity?> {
        return ActivityByIdFlow(
            source = databaseHolder.databaseFlow(),
            activityId = id,
        ).flowOn(backgroundContext)
    }

    override fun activitiesByQuery(query: String?, args: List<Any?>): Flow<List<ContentActivity>> {
        // A null query selects every activity.
        val where = if (query != null) "WHERE $query" else ""
        // Example: query "a = ?" with args [5] gives "SELECT * FROM ContentActivityEntity WHERE a
        // = ?" bound to 5; the condition is pasted verbatim, so it must be valid SQL.
        val sqlQuery = SimpleSQLiteQuery("SELECT * FROM ContentActivityEntity $where", args.toTypedArray())

        return ActivitiesForTagsFlow(
            source = databaseHolder.databaseFlow(),
            query = sqlQuery
        ).flowOn(backgroundContext)
    }

    override fun allActivities(): Flow<List<ContentActivity>> {
        return ActivitiesFlow(
            source = databaseHolder.databaseFlow(),
        ).flowOn(backgroundContext)
    }
}
