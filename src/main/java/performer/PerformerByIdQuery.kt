/*
 * Looks up one performer by id on the connection that performBlocking supplies, and returns it, or
 * null when no row matches. It prepares a parameterised SELECT, binds the id and resolves all
 * seven column indexes with getColumnIndexOrThrow. It then maps at most one row with the same null
 * handling as AllPerformersQuery. The statement is closed in finally even if mapping throws.
 */
package performer

import com.allevan.event.dao.StringListConverter
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import functions.OneArgFunction

class PerformerByIdQuery(
    private val performerId: String, repository: PerformerRepositoryImpl
) : OneArgFunction {
    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM PerformerEntity WHERE id = ?")
        var _result: PerformerEntity? = null
        try {
            // Parameter indexes are 1-based, so 1 fills the single ? in the WHERE clause; binding
            // as text compares the id as a string.
            _stmt.bindText(1, performerId)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfSubtitle: Int = getColumnIndexOrThrow(_stmt, "subtitle")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
            val _columnIndexOfPhotos: Int = getColumnIndexOrThrow(_stmt, "photos")
            val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
            // Only the first row is read: any further rows with the same id are ignored, and with
            // no match _result stays null.
            if (_stmt.step()) {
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
                    // toInt keeps the low 32 bits, so a stored 4294967301 comes back as 5.
                    _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
                }
                val _tmpPhotos: List<String>
                val _tmp: String
                _tmp = _stmt.getText(_columnIndexOfPhotos)
                // Relies on StringListConverter.toList reading the text that StringListConverter.fromList produced in the insertion adapter.
                _tmpPhotos = StringListConverter.toList(_tmp)
                val _tmpTags: List<String>
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfTags)
                _tmpTags = StringListConverter.toList(_tmp_1)
                _result = PerformerEntity(_tmpId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpOrder,_tmpPhotos,_tmpTags)
            }
        } finally {
            _stmt.close()
        }
        return _result
    }
}
