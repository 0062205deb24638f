package performer

import c6.UrlBitmapLoader
import m6.DbConnection
import m6.DbStatement
import functions.OneArgFunction

/**
 * The SQL comes from the caller, so rows go through readPerformer, which tolerates missing
 * optional columns.
 */
class PerformerListQuery(
    private val sql: String, private val query: UrlBitmapLoader, private val repository: PerformerRepositoryImpl
) : OneArgFunction {
    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as DbConnection
        val _stmt: DbStatement = _connection.prepare(sql)
        val _result: MutableList<PerformerEntity> = mutableListOf()
        try {
            // The query's arguments must be bound before the first step.
            query.binder.invoke(_stmt)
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
