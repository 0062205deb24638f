/*
 * Implements ContentActivityDao over a RoomDatabase by wrapping each operation in a connection
 * callback and handing it to performBlocking. Writes go through InsertActivitiesQuery and the
 * shared insertAdapter. Both list reads use ListActivitiesQuery, which calls back into readEntity
 * for each row, while findById uses FindActivityByIdQuery, which decodes its row itself.
 * readEntity accepts a missing id or a missing nullable column but throws when name, photos or
 * tags is absent, so any custom query must select those three columns.
 */
package activities

import com.allevan.event.dao.StringListConverter
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndex
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
internal class ContentActivityDaoImpl(
  private val __db: RoomDatabase
) : ContentActivityDao {
  /**
   * Shared by every insertActivities call; InsertActivitiesQuery reaches it through this DAO.
   */
  internal val insertAdapter: ContentActivityInsertAdapter = ContentActivityInsertAdapter(6)

  /**
   * The flags request a writable connection inside a transaction, and reads below pass the
   * opposite pair; an insert that fails, such as a duplicate id under INSERT OR ABORT, throws out
   * of this call.
   */
  public override fun insertActivities(activities: ArrayList<ContentActivityEntity>): Unit =
      performBlocking(__db, false, true, InsertActivitiesQuery(this, activities))

  public override fun findById(id: Long): ContentActivityEntity? =
      performBlocking(__db, true, false, FindActivityByIdQuery(id, this))

  /**
   * The SQL text is passed twice because ListActivitiesQuery prepares the string and uses the
   * RoomRawQuery only to bind arguments, of which this query has none.
   */
  public override fun getAllActivities(): List<ContentActivityEntity> =
      performBlocking(__db, true, false, ListActivitiesQuery("SELECT * FROM ContentActivityEntity", RoomRawQuery("SELECT * FROM ContentActivityEntity"), this))

  public override fun findByQuery(query: SupportSQLiteQuery): List<ContentActivityEntity> {
    // copyFrom carries over both the caller's SQL and its bound arguments, and _sql is read back
    // from the copy so the prepared text and the bindings belong together.
    val _statement: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _sql: String = _statement.sql
    return performBlocking(__db, true, false, ListActivitiesQuery(_sql, _statement, this))
  }

  /**
   * Resolves columns by name rather than position, so a query may select them in any order or add
   * others. An absent id column yields 0, and absent or NULL subtitle, description and
   * activityOrder yield null. Example: SELECT name, photos, tags FROM ContentActivityEntity
   * produces entities with id 0 and all optional fields null.
   */
  internal fun readEntity(statement: SQLiteStatement): ContentActivityEntity {
    val _columnIndexOfId: Int = getColumnIndex(statement, "id")
    val _columnIndexOfName: Int = getColumnIndex(statement, "name")
    val _columnIndexOfSubtitle: Int = getColumnIndex(statement, "subtitle")
    val _columnIndexOfDescription: Int = getColumnIndex(statement, "description")
    val _columnIndexOfPhotos: Int = getColumnIndex(statement, "photos")
    val _columnIndexOfTags: Int = getColumnIndex(statement, "tags")
    val _columnIndexOfActivityOrder: Int = getColumnIndex(statement, "activityOrder")
    val _result: ContentActivityEntity
    val _tmpId: Long
    var _tmpName: String
    var _tmpSubtitle: String?
    var _tmpDescription: String?
    var _tmpPhotos: List<String>
    var _tmp: String
    var _tmpTags: List<String>
    var _tmp_1: String
    var _tmpActivityOrder: Int?
    if (_columnIndexOfId == -1) {
      _tmpId = 0L
    } else {
      _tmpId = statement.getLong(_columnIndexOfId)
    }
    if (_columnIndexOfName == -1) {
      throw kotlin.IllegalStateException("Missing column 'name' for a NON-NULL value, column not found in result.")
    } else {
      _tmpName = statement.getText(_columnIndexOfName)
      if (_columnIndexOfSubtitle == -1 || statement.isNull(_columnIndexOfSubtitle)) {
        _tmpSubtitle = null
      } else {
        _tmpSubtitle = statement.getText(_columnIndexOfSubtitle)
      }
      if (_columnIndexOfDescription == -1 || statement.isNull(_columnIndexOfDescription)) {
        _tmpDescription = null
      } else {
        _tmpDescription = statement.getText(_columnIndexOfDescription)
      }
      if (_columnIndexOfPhotos == -1) {
        throw kotlin.IllegalStateException("Missing column 'photos' for a NON-NULL value, column not found in result.")
      } else {
        _tmp = statement.getText(_columnIndexOfPhotos)
        _tmpPhotos = StringListConverter.toList(_tmp)
        if (_columnIndexOfTags == -1) {
          throw kotlin.IllegalStateException("Missing column 'tags' for a NON-NULL value, column not found in result.")
        } else {
          _tmp_1 = statement.getText(_columnIndexOfTags)
          _tmpTags = StringListConverter.toList(_tmp_1)
          if (_columnIndexOfActivityOrder == -1 || statement.isNull(_columnIndexOfActivityOrder)) {
            _tmpActivityOrder = null
          } else {
            // The value is read as a 64-bit integer and narrowed with toInt, which keeps only its
            // low 32 bits.
            _tmpActivityOrder = statement.getLong(_columnIndexOfActivityOrder).toInt()
          }
          // The constructor takes activityOrder second, unlike the order in which the columns were
          // read above.
          _result =
              ContentActivityEntity(_tmpId,_tmpActivityOrder,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags)
          return _result
        }
      }
    }
  }

  companion object
}
