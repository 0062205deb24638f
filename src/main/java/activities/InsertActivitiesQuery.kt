/*
 * Adapts insertActivities to the connection callback that performBlocking expects, inserting the
 * whole list through the DAO's shared adapter.
 */
package activities

internal class InsertActivitiesQuery(
  private val dao: ContentActivityDaoImpl,
  private val activities: ArrayList<ContentActivityEntity>,
) : (androidx.sqlite.SQLiteConnection) -> Unit {
  override fun invoke(connection: androidx.sqlite.SQLiteConnection): Unit {
    dao.insertAdapter.insert(connection, activities)
  }
}
