/*
 * Exposes activity reads as flows and routes favorites filtering through them: applyPredicate
 * turns a predicate into an SQL condition with arguments and passes both to activitiesByQuery.
 */
package app.activity.data

import com.allevan.lorroren.filtering.FilteringPredicate
import app.activity.model.ContentActivity
import app.listscreen.FavoritesFilter
import com.allevan.event.dao.queryWithArgs
import kotlinx.coroutines.flow.Flow

interface ActivityRepository : FavoritesFilter<ContentActivity> {

    override suspend fun applyPredicate(predicate: FilteringPredicate): Flow<List<ContentActivity>> {
        val sqlQuery = predicate.queryWithArgs(mapOf())

        return activitiesByQuery(sqlQuery.query, sqlQuery.args)
    }

    fun activityById(id: Long): Flow<ContentActivity?>
    /**
     * query is a bare condition without WHERE, and its placeholders are bound from args.
     */
    fun activitiesByQuery(query: String?, args: List<Any?> = emptyList()): Flow<List<ContentActivity>>
    fun allActivities(): Flow<List<ContentActivity>>
}
