/*
 * Looks up one StageEntity by id on a given SQLite connection and maps the row back into an
 * entity, or returns null when no row matches. Column positions are resolved by name before
 * stepping. The finally block closes the statement whether mapping succeeds or throws.
 */
package app.stage.cache

import com.allevan.event.dao.StringListConverter
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection


class StageByIdQuery(
    private val stageId: Long,
    dao: StageDaoImpl
) : (SQLiteConnection) -> StageEntity? {
    override fun invoke(_connection: SQLiteConnection): StageEntity? {
        val _stmt = _connection.prepare("SELECT * FROM StageEntity WHERE id LIKE ?")
        return try {
            _stmt.bindLong(1, stageId)
            // getColumnIndexOrThrow throws if a column name is missing, so renaming a StageEntity
            // column without updating these strings breaks the query at runtime.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfSubtitle = getColumnIndexOrThrow(_stmt, "subtitle")
            val _columnIndexOfPhotos = getColumnIndexOrThrow(_stmt, "photos")
            val _columnIndexOfTags = getColumnIndexOrThrow(_stmt, "tags")
            val _columnIndexOfStageDetailLink = getColumnIndexOrThrow(_stmt, "stageDetailLink")
            val _columnIndexOfStageOrder = getColumnIndexOrThrow(_stmt, "stageOrder")
            // Only the first row is read. When step returns false there is no match and the result
            // is null.
            val _result = if (_stmt.step()) {
                val _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpSubtitle = if (_stmt.isNull(_columnIndexOfSubtitle)) null else _stmt.getText(_columnIndexOfSubtitle)
                val _tmpPhotos = StringListConverter.toList(_stmt.getText(_columnIndexOfPhotos))
                val _tmpTags = StringListConverter.toList(_stmt.getText(_columnIndexOfTags))
                val _tmpStageDetailLink = if (_stmt.isNull(_columnIndexOfStageDetailLink)) null else _stmt.getText(_columnIndexOfStageDetailLink)
                // stageOrder is read as a Long and narrowed with toInt, so values outside the Int
                // range wrap.
                val _tmpStageOrder = if (_stmt.isNull(_columnIndexOfStageOrder)) null else _stmt.getLong(_columnIndexOfStageOrder).toInt()
                StageEntity(_tmpId, _tmpName, _tmpSubtitle, _tmpPhotos, _tmpTags, _tmpStageDetailLink, _tmpStageOrder)
            } else {
                null
            }
            _result
        } finally {
            _stmt.close()
        }
    }
}
