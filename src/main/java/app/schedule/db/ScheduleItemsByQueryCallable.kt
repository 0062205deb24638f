/*
 * Executes an arbitrary raw schedule query whose bindings come from a RoomRawQuery, and accepts
 * result sets that omit some columns. Like the other two readers, it steps once to collect item
 * ids and stage ids, resets, lets the dao fill time slots and stages, and builds the joined
 * results in a second pass. Unlike them, it resolves column positions with getColumnIndex, which
 * yields -1 for an absent column. Each field then falls back to a default, to null or to an
 * exception, depending on whether it is nullable.
 */
package app.schedule.db

import com.allevan.event.dao.StringListConverter
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import app.schedule2.ScheduleItemEntity
import app.stage.cache.StageEntity
import app.timeslot.TimeSlotEntity
import androidx.room.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import androidx.collection.LongSparseArray

/**
 * sql is the text that gets prepared; binder only supplies the binding function applied to that
 * statement, so the two must agree on the placeholders.
 */
class ScheduleItemsByQueryCallable(val sql: String, val binder: RoomRawQuery, val dao: ScheduleSqlDao) : (SQLiteConnection) -> List<ScheduleItemTimeSlotStageJoined> {
    override fun invoke(input: SQLiteConnection): List<ScheduleItemTimeSlotStageJoined> {
        val _connection = input
        val _stmt = _connection.prepare(sql)
        try {
            // Bindings must be applied before the first step, because stepping runs the query with
            // whatever values are bound at that moment.
            binder.getBindingFunction().invoke(_stmt)
            // A result without the named column gives -1 here, and the building pass checks for
            // that value per field.
            val _columnIndexOfId = getColumnIndex(_stmt, "id")
            val _columnIndexOfActivityId = getColumnIndex(_stmt, "activityId")
            val _columnIndexOfStageId = getColumnIndex(_stmt, "stageId")
            val _columnIndexOfName = getColumnIndex(_stmt, "name")
            val _columnIndexOfSubtitle = getColumnIndex(_stmt, "subtitle")
            val _columnIndexOfDescription = getColumnIndex(_stmt, "description")
            val _columnIndexOfPhotos = getColumnIndex(_stmt, "photos")
            val _columnIndexOfTags = getColumnIndex(_stmt, "tags")
            val _columnIndexOfPerformerIds = getColumnIndex(_stmt, "performerIds")
            val _collectionTimeSlot = LongSparseArray<TimeSlotEntity?>()
            val _tmpKey: LongSparseArray<StageEntity?> = LongSparseArray<StageEntity?>()
            // Collects the same keys as the other readers: schedule item ids for time slots, and
            // non-null stageId values for stages.
            while (_stmt.step()) {
                val _tmpKey_1: Long
                _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
                _collectionTimeSlot.put(_tmpKey_1, null)
                val _tmpKey_2: Long?
                if (_stmt.isNull(_columnIndexOfStageId)) {
                    _tmpKey_2 = null
                } else {
                    _tmpKey_2 = _stmt.getLong(_columnIndexOfStageId)
                }
                if (_tmpKey_2 != null) {
                    _tmpKey.put(_tmpKey_2, null)
                }
            }
            // Rewinds so the building pass starts again from the first row. The loaders between
            // the passes need the complete key sets.
            _stmt.reset()
            dao.loadTimeSlots(_connection, _collectionTimeSlot)
            dao.loadStages(_connection, _tmpKey)
            val _result = ArrayList<ScheduleItemTimeSlotStageJoined>()
            while (_stmt.step()) {
                val _item_1: ScheduleItemTimeSlotStageJoined
                val _tmpScheduleItem: ScheduleItemEntity
                val _tmpId: Long
                // A non-null Long without a column falls back to 0L: a query that omits activityId
                // yields items with activityId 0.
                if (_columnIndexOfId == -1) {
                    _tmpId = 0L
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                val _tmpActivityId: Long
                if (_columnIndexOfActivityId == -1) {
                    _tmpActivityId = 0L
                } else {
                    _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
                }
                val _tmpStageId: Long?
                if (_columnIndexOfStageId == -1) {
                    _tmpStageId = null
                } else {
                    if (_stmt.isNull(_columnIndexOfStageId)) {
                        _tmpStageId = null
                    } else {
                        _tmpStageId = _stmt.getLong(_columnIndexOfStageId)
                    }
                }
                val _tmpName: String
                // A non-null String has no default, so a query lacking name throws
                // IllegalStateException on its first row. A query that returns no rows never
                // reaches this check.
                if (_columnIndexOfName == -1) {
                    throw IllegalStateException("Missing column 'name' for a NON-NULL value, column not found in result.")
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName)
                }
                val _tmpSubtitle: String?
                if (_columnIndexOfSubtitle == -1) {
                    _tmpSubtitle = null
                } else {
                    if (_stmt.isNull(_columnIndexOfSubtitle)) {
                        _tmpSubtitle = null
                    } else {
                        _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle)
                    }
                }
                val _tmpDescription: String?
                if (_columnIndexOfDescription == -1) {
                    _tmpDescription = null
                } else {
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                }
                val _tmpPhotos: List<String>
                // The three list columns follow the same rule as name: an absent column throws
                // IllegalStateException, because a non-null List has no fallback.
                if (_columnIndexOfPhotos == -1) {
                    throw IllegalStateException("Missing column 'photos' for a NON-NULL value, column not found in result.")
                } else {
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfPhotos)
                    // photos, tags and performerIds are stored as text and turned into lists by
                    // StringListConverter.toList.
                    _tmpPhotos = StringListConverter.toList(_tmp)
                }
                val _tmpTags: List<String>
                if (_columnIndexOfTags == -1) {
                    throw IllegalStateException("Missing column 'tags' for a NON-NULL value, column not found in result.")
                } else {
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfTags)
                    _tmpTags = StringListConverter.toList(_tmp_1)
                }
                val _tmpPerformerIds: List<String>
                if (_columnIndexOfPerformerIds == -1) {
                    throw IllegalStateException("Missing column 'performerIds' for a NON-NULL value, column not found in result.")
                } else {
                    val _tmp_2: String
                    _tmp_2 = _stmt.getText(_columnIndexOfPerformerIds)
                    _tmpPerformerIds = StringListConverter.toList(_tmp_2)
                }
                _tmpScheduleItem = ScheduleItemEntity(_tmpId,_tmpActivityId,_tmpStageId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags,_tmpPerformerIds,)
                val _tmpTimeSlot: TimeSlotEntity
                val _tmpKey_3: Long
                _tmpKey_3 = _stmt.getLong(_columnIndexOfId)
                // A time slot is required for every row; a key that loadTimeSlots left null stops
                // the call with IllegalStateException.
                _tmpTimeSlot = _collectionTimeSlot.get(_tmpKey_3) ?: error("Relationship item 'timeSlot' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'id' and entityColumn named 'scheduleItemId'.")
                val _tmpStage: StageEntity?
                val _tmpKey_4: Long?
                if (_stmt.isNull(_columnIndexOfStageId)) {
                    _tmpKey_4 = null
                } else {
                    _tmpKey_4 = _stmt.getLong(_columnIndexOfStageId)
                }
                // The stage stays optional: a null stageId or a key the loader did not fill gives
                // null.
                _tmpStage = if (_tmpKey_4 == null) null else _tmpKey.get(_tmpKey_4)
                _item_1 = ScheduleItemTimeSlotStageJoined(scheduleItem = _tmpScheduleItem,timeSlot = _tmpTimeSlot,stage = _tmpStage)
                _result.add(_item_1)
            }
            return _result
        } finally {
            // Runs on return and after every exception above, including the missing-column ones.
            _stmt.close()
        }
    }
}
