package activities

internal class InsertActivitiesQuery(
  private val dao: ContentActivityDaoImpl,
  private val activities: ArrayList<ContentActivityEntity>,
) : (m6.a_2) -> Unit {
  override fun invoke(connection: m6.a_2): Unit {
    // The whole list goes to the dao's shared insertAdapter in one call.
    dao.insertAdapter.u1(connection, activities)
  }
}
