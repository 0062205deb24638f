/*
 * Runs a SELECT on the given connection and returns each row decoded by the DAO's readEntity, in
 * the order the database yields them; an empty result gives an empty list.
 */
package activities

import androidx.room.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal class ListActivitiesQuery(
  private val sql: String,
  private val binder: RoomRawQuery,
  private val mapper: ContentActivityDaoImpl,
) : (SQLiteConnection) -> List<ContentActivityEntity> {
  override fun invoke(connection: SQLiteConnection): List<ContentActivityEntity> {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
      // Arguments must be bound before the first step; this applies whatever arguments the
      // RoomRawQuery carries.
      binder.getBindingFunction().invoke(_stmt)
      val _result: MutableList<ContentActivityEntity> = ArrayList()
      while (_stmt.step()) {
        _result.add(mapper.readEntity(_stmt))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
