/*
 * Runs caller-supplied SQL and maps each result row through PerformerRepositoryImpl.readPerformer,
 * so the result may omit optional columns.
 */
package performer

import androidx.room.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import functions.OneArgFunction

class PerformerListQuery(
    private val sql: String, private val query: RoomRawQuery, private val repository: PerformerRepositoryImpl
) : OneArgFunction {
    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        val _result: MutableList<PerformerEntity> = mutableListOf()
        try {
            // The raw query's arguments must be bound before the first step; finally closes the
            // statement even if binding or mapping throws.
            query.getBindingFunction().invoke(_stmt)
            while (_stmt.step()) {
                val _item: PerformerEntity
                _item = repository.readPerformer(_stmt)
                _result.add(_item)
            }
        } finally {
            _stmt.close()
        }
        return _result
    }
}
