/*
 * Builds each repository flow from the provider's database flow, wrapping it either in a per-query
 * operator or in a map. flowOn then moves that upstream database work to backgroundContext, while
 * collectors keep their own context.
 */
package app.schedule.repository

import app.event.db.SchemaProvider
import app.schedule.util.toTimedScheduleItem
import com.allevan.event.data.TimedScheduleItem
import kotlinx.coroutines.flow.map
import com.allevan.event.schedule.ScheduleItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import androidx.sqlite.db.SimpleSQLiteQuery
import kotlin.coroutines.CoroutineContext

internal class ScheduleRepositoryImpl(
    private val databaseProvider: SchemaProvider,
    private val backgroundContext: CoroutineContext,
) : ScheduleRepository {
    override fun getScheduleItemById(itemId: Long): Flow<ScheduleItem?> {
        return databaseProvider.databaseFlow()
            .let { ScheduleItemByIdFlow(it, itemId).flowOn(backgroundContext) }
    }

    override fun getScheduleItemsForActivity(activityId: Long): Flow<List<ScheduleItem>> {
        return databaseProvider.databaseFlow()
            .let { ScheduleItemsForActivityFlow(it, activityId).flowOn(backgroundContext) }
    }

    override fun getSchedule(ids: List<Long>): Flow<List<TimedScheduleItem>> =
        databaseProvider.databaseFlow()
            .map { database -> database.scheduleJoinedDao.findByIds(ids).map { it.toTimedScheduleItem() } }
            .flowOn(backgroundContext)

    override fun getScheduleItemsByFilter(filter: String?, args: List<Any?>): Flow<List<ScheduleItem>> {
        // A null filter leaves out the WHERE clause and selects every row. The filter "stageId =
        // ?" with args [5] gives SELECT * FROM ScheduleItemEntity WHERE stageId = ? with 5 bound.
        val whereClause = filter?.let { "WHERE $it" } ?: ""
        // The query is built once, when this method is called, and not again on each collection or
        // emission.
        val tagsQuery = SimpleSQLiteQuery("SELECT * FROM ScheduleItemEntity $whereClause", args.toTypedArray())

        return databaseProvider.databaseFlow()
            .let {
                ScheduleItemsForTagsFlow(upstream = it, tagsQuery = tagsQuery)
                    .flowOn(backgroundContext)
            }
    }
}
