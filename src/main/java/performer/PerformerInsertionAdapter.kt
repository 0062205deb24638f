/*
 * Binds a PerformerEntity to the seven placeholders of an INSERT into PerformerEntity, which
 * InsertPerformersTransaction runs through EntityInsertAdapter.insert.
 */
package performer

import androidx.room.EntityInsertAdapter
import com.allevan.event.dao.StringListConverter
import androidx.sqlite.SQLiteStatement

class PerformerInsertionAdapter(arg: Int) : EntityInsertAdapter<Any?>() {
    /**
     * Positions 1 to 7 must match the column list in createQuery; swapping two text bindings would
     * store values in the wrong columns without any error.
     */
    override fun bind(_stmt: SQLiteStatement, entity: Any?) {
        val entityo: PerformerEntity
        entityo = entity as PerformerEntity
        _stmt.bindText(1, entityo.id)
        _stmt.bindText(2, entityo.name)
        val _tmpSubtitle: String? = entityo.subtitle
        if (_tmpSubtitle == null) {
            // A null optional is bound as SQL NULL, which the readers turn back into null through
            // isNull.
            _stmt.bindNull(3)
        } else {
            _stmt.bindText(3, _tmpSubtitle)
        }
        val _tmpDescription: String? = entityo.description
        if (_tmpDescription == null) {
            _stmt.bindNull(4)
        } else {
            _stmt.bindText(4, _tmpDescription)
        }
        val _tmpOrder: Int? = entityo.order
        if (_tmpOrder == null) {
            _stmt.bindNull(5)
        } else {
            _stmt.bindLong(5, _tmpOrder.toLong())
        }
        val _tmp: String
        // This must stay the inverse of the StringListConverter.toList calls that read photos and tags back.
        _tmp = StringListConverter.fromList(entityo.photos)
        _stmt.bindText(6, _tmp)
        val _tmp_1: String
        _tmp_1 = StringListConverter.fromList(entityo.tags)
        _stmt.bindText(7, _tmp_1)
    }

    /**
     * OR ABORT makes a constraint violation fail with an error instead of replacing or skipping
     * the row; order is backquoted because it is an SQL keyword.
     */
    override fun createQuery(): String = "INSERT OR ABORT INTO `PerformerEntity` (`id`,`name`,`subtitle`,`description`,`order`,`photos`,`tags`) VALUES (?,?,?,?,?,?,?)"
}
