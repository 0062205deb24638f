package activities

import c6.j0_2

internal class ListActivitiesQuery(
  private val sql: String,
  private val binder: j0_2,
  private val mapper: ContentActivityDaoImpl,
) : (m6.a_2) -> List<ContentActivityEntity> {
  override fun invoke(connection: m6.a_2): List<ContentActivityEntity> {
    val _stmt: m6.c_2 = connection.k1(sql)
    try {
      // Arguments are bound before the first step; an empty result gives an empty list.
      binder.b.invoke(_stmt)
      val _result: MutableList<ContentActivityEntity> = ArrayList()
      while (_stmt.c1()) {
        _result.add(mapper.readEntity(_stmt))
      }
      return _result
    } finally {
      // Closed even if readEntity throws.
      _stmt.close()
    }
  }
}
