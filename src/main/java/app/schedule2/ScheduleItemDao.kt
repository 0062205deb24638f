/*
 * Declares storage for schedule items: bulk insert, lookup by id or activity id, and rows from a
 * caller-supplied query.
 */
package app.schedule2

import androidx.sqlite.db.SupportSQLiteQuery

interface ScheduleItemDao {
    fun insert(entity: ArrayList<ScheduleItemEntity>)

    fun getItemsByQuery(sql: SupportSQLiteQuery): List<ScheduleItemEntity>

    fun getItemById(id: Long): ScheduleItemEntity?

    fun getItemsByActivityId(activityId: Long): List<ScheduleItemEntity>
}
