/*
 * Fetches one activity by id on the connection it is handed and decodes the first matching row, or
 * returns null when nothing matches. Unlike readEntity, it resolves every column with
 * getColumnIndexOrThrow, so a missing column fails at once instead of falling back to a default.
 * Nullable columns are checked with isNull before reading, and both list columns are decoded from
 * their stored strings.
 */
package activities

import com.allevan.event.dao.StringListConverter
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal class FindActivityByIdQuery(
  private val id: Long,
  dao: ContentActivityDaoImpl
) : (SQLiteConnection) -> ContentActivityEntity? {
  override fun invoke(connection: SQLiteConnection): ContentActivityEntity? {
    val _stmt: SQLiteStatement = connection.prepare("SELECT * FROM ContentActivityEntity WHERE id LIKE ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // Column positions depend only on the prepared statement's result columns, so they are
      // looked up once, before stepping.
      val _columnIndexOfId: Int = 
          getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = 
          getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfSubtitle: Int = 
          getColumnIndexOrThrow(_stmt, "subtitle")
      val
          _columnIndexOfDescription:
          Int = getColumnIndexOrThrow(_stmt, "description")
      val _columnIndexOfPhotos: Int = 
          getColumnIndexOrThrow(_stmt, "photos")
      val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
      val _columnIndexOfActivityOrder: Int = 
          getColumnIndexOrThrow(_stmt, "activityOrder")
      val _result: ContentActivityEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpSubtitle: String?
        if (_stmt.isNull(_columnIndexOfSubtitle)) {
          _tmpSubtitle = null
        } else {
          _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle)
        }
        val _tmpDescription: String?
        if (_stmt.isNull(_columnIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
        }
        val _tmpPhotos: List<String>
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfPhotos)
        // The insert adapter writes this column with StringListConverter.fromList and reads decode it with StringListConverter.toList, so
        // both must agree.
        _tmpPhotos = StringListConverter.toList(_tmp)
        val _tmpTags: List<String>
        val _tmp_1: String
        _tmp_1 = _stmt.getText(_columnIndexOfTags)
        _tmpTags = StringListConverter.toList(_tmp_1)
        val _tmpActivityOrder: Int?
        if (_stmt.isNull(_columnIndexOfActivityOrder)) {
          _tmpActivityOrder = null
        } else {
          // Stored as a 64-bit integer and narrowed with toInt, keeping only the low 32 bits.
          _tmpActivityOrder = _stmt.getLong(_columnIndexOfActivityOrder).toInt()
        }
        _result = 
            ContentActivityEntity(_tmpId,_tmpActivityOrder,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags)
      } else {
        _result = null
      }
      return _result
    } finally {
      // Closing here runs on both return and exception, including an exception thrown by
      // getColumnIndexOrThrow.
      _stmt.close()
    }
  }
}
