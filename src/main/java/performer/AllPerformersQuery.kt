/*
 * Reads every row of PerformerEntity into a list of PerformerEntity objects. It serves as the
 * block that PerformerRepositoryImpl.getAllPerformers passes to performBlocking, which supplies
 * the connection. The statement is prepared once and its column indexes are resolved once, then
 * each step builds one entity. The finally block closes the statement whether mapping succeeds or
 * throws.
 */
package performer

import com.allevan.event.dao.StringListConverter
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import functions.OneArgFunction

class AllPerformersQuery : OneArgFunction {
    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM PerformerEntity")
        val _result: MutableList<PerformerEntity> = mutableListOf()
        try {
            // getColumnIndexOrThrow fails at once if any of these seven columns is absent, so a
            // schema mismatch surfaces before any row is read. readPerformer instead tolerates
            // missing optional columns.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfSubtitle: Int = getColumnIndexOrThrow(_stmt, "subtitle")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
            val _columnIndexOfPhotos: Int = getColumnIndexOrThrow(_stmt, "photos")
            val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
            // An empty table skips the loop and returns an empty list, not null.
            while (_stmt.step()) {
                val _tmpId: String
                _tmpId = _stmt.getText(_columnIndexOfId)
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
                val _tmpOrder: Int?
                if (_stmt.isNull(_columnIndexOfOrder)) {
                    _tmpOrder = null
                } else {
                    // toInt keeps only the low 32 bits of the 64-bit value, so 7 stays 7 but
                    // 4294967299 becomes 3.
                    _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
                }
                val _tmpPhotos: List<String>
                val _tmp: String
                _tmp = _stmt.getText(_columnIndexOfPhotos)
                // The text here was written by StringListConverter.fromList on insert. StringListConverter.toList must read back that same
                // form for both photos and tags.
                _tmpPhotos = StringListConverter.toList(_tmp)
                val _tmpTags: List<String>
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfTags)
                _tmpTags = StringListConverter.toList(_tmp_1)
                // Rows are added in the order SQLite returns them; the query has no ORDER BY, so
                // the order column does not sort this list.
                _result.add(PerformerEntity(_tmpId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpOrder,_tmpPhotos,_tmpTags))
            }
        } finally {
            _stmt.close()
        }
        return _result
    }
}
