package performer

import androidx.datastore.preferences.protobuf.n1_2
import g9.ColumnIndexes
import m6.DbConnection
import m6.DbStatement
import functions.OneArgFunction

/**
 * Maps every row of PerformerEntity. An empty table gives an empty list.
 */
class AllPerformersQuery : OneArgFunction {
    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as DbConnection
        val _stmt: DbStatement = _connection.prepare("SELECT * FROM PerformerEntity")
        val _result: MutableList<PerformerEntity> = mutableListOf()
        try {
            // Indexes are looked up once, before stepping, and reused for every row.
            val _columnIndexOfId: Int = ColumnIndexes.getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = ColumnIndexes.getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfSubtitle: Int = ColumnIndexes.getColumnIndexOrThrow(_stmt, "subtitle")
            val _columnIndexOfDescription: Int = ColumnIndexes.getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfOrder: Int = ColumnIndexes.getColumnIndexOrThrow(_stmt, "order")
            val _columnIndexOfPhotos: Int = ColumnIndexes.getColumnIndexOrThrow(_stmt, "photos")
            val _columnIndexOfTags: Int = ColumnIndexes.getColumnIndexOrThrow(_stmt, "tags")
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
                    // toInt keeps the low 32 bits, so a stored value outside Int range wraps. For
                    // example, 4294967297 becomes 1.
                    _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
                }
                val _tmpPhotos: List<String>
                val _tmp: String
                _tmp = _stmt.getText(_columnIndexOfPhotos)
                // The text here was written by n1_2.e on insert. n1_2.d must read back that same
                // form for both photos and tags.
                _tmpPhotos = n1_2.d(_tmp)
                val _tmpTags: List<String>
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfTags)
                _tmpTags = n1_2.d(_tmp_1)
                _result.add(PerformerEntity(_tmpId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpOrder,_tmpPhotos,_tmpTags))
            }
        } finally {
            // Runs even when a read throws, so the statement is closed on every path.
            _stmt.close()
        }
        return _result
    }
}
