package activities

import n6.e_2

interface ContentActivityDao {


fun insertActivities(activities: ArrayList<ContentActivityEntity>)

/**
 * Returns null when no row has the given id.
 */
fun findById(id: Long): ContentActivityEntity?

fun getAllActivities(): List<ContentActivityEntity>

fun findByQuery(  query: e_2): List<ContentActivityEntity>

}
