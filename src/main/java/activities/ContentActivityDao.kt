/*
 * Declares storing, fetching by id, listing and raw-query reads of activity records, all blocking
 * calls.
 */
package activities

import androidx.sqlite.db.SupportSQLiteQuery

interface ContentActivityDao {


fun insertActivities(activities: ArrayList<ContentActivityEntity>)

fun findById(id: Long): ContentActivityEntity?

fun getAllActivities(): List<ContentActivityEntity>

fun findByQuery(  query: SupportSQLiteQuery): List<ContentActivityEntity>

}
