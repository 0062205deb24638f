/*
 * Declares the schedule lookups as flows and builds predicate filtering on top of the raw-SQL
 * filter method.
 */
package app.schedule.repository

import app.listscreen.FavoritesFilter
import com.allevan.event.dao.queryWithArgs
import com.allevan.event.data.TimedScheduleItem
import com.allevan.event.schedule.ScheduleItem
import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.coroutines.flow.Flow

public interface ScheduleRepository : FavoritesFilter<ScheduleItem> {
    public fun getScheduleItemsByFilter(filter: String?, args: List<Any?> = emptyList()): Flow<List<ScheduleItem>>

    public fun getScheduleItemsForActivity(activityId: Long): Flow<List<ScheduleItem>>

    public fun getScheduleItemById(itemId: Long): Flow<ScheduleItem?>

    /** The items of [ids] that have a time slot, each with its slot and stage. */
    public fun getSchedule(ids: List<Long>): Flow<List<TimedScheduleItem>>

    override suspend fun applyPredicate(predicate: FilteringPredicate): Flow<List<ScheduleItem>> {
        // queryWithArgs, called with an empty map, turns the predicate into a SQL condition and an
        // argument list. Both are passed unchanged to getScheduleItemsByFilter, so that method
        // must accept a condition without the WHERE keyword.
        val filter = predicate.queryWithArgs(mapOf())
        return getScheduleItemsByFilter(filter.query, filter.args)
    }
}
