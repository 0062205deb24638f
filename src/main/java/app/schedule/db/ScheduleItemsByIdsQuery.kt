/*
 * Runs caller-supplied schedule-item SQL with a list of ids bound to its placeholders, then
 * attaches each item's time slot and stage through the dao. One prepared statement is stepped
 * twice. The first pass gathers schedule item ids and non-null stage ids as keys. After a reset
 * and the dao.loadTimeSlots and dao.loadStages calls, the second pass builds each
 * ScheduleItemEntity and pairs it with the loaded relations. The statement is closed in finally
 * whatever the outcome.
 */
package app.schedule.db

import com.allevan.event.dao.StringListConverter
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import app.schedule2.ScheduleItemEntity
import app.stage.cache.StageEntity
import app.timeslot.TimeSlotEntity
import androidx.sqlite.SQLiteConnection
import androidx.collection.LongSparseArray

/**
 * sql must select the nine ScheduleItemEntity columns looked up below and have one placeholder per
 * entry in ids, as the IN (:ids) list of findByIds does.
 */
class ScheduleItemsByIdsQuery(
    val sql: String,
    val ids: List<Long>,
    val dao: ScheduleSqlDao,
) : (SQLiteConnection) -> List<ScheduleItemTimeSlotStageJoined> {
    override fun invoke(input: SQLiteConnection): List<ScheduleItemTimeSlotStageJoined> {
        val _connection = input
        val _stmt = _connection.prepare(sql)
        try {
            var _argIndex = 1
            // Binds ids in list order starting at position 1: ids [4, 9] puts 4 at position 1 and
            // 9 at position 2. An empty list binds nothing.
            for (_item in ids) {
                _stmt.bindLong(_argIndex, _item)
                _argIndex++
            }
            // Uses the throwing lookup, so sql lacking any of these columns fails before any row
            // is read.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfActivityId = getColumnIndexOrThrow(_stmt, "activityId")
            val _columnIndexOfStageId = getColumnIndexOrThrow(_stmt, "stageId")
            val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfSubtitle = getColumnIndexOrThrow(_stmt, "subtitle")
            val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfPhotos = getColumnIndexOrThrow(_stmt, "photos")
            val _columnIndexOfTags = getColumnIndexOrThrow(_stmt, "tags")
            val _columnIndexOfPerformerIds = getColumnIndexOrThrow(_stmt, "performerIds")
            // Gets a null entry for each schedule item id; the second pass requires loadTimeSlots
            // to have replaced each entry with the time slot whose scheduleItemId matches.
            val _collectionTimeSlot = LongSparseArray<TimeSlotEntity?>()
            val _tmpKey: LongSparseArray<StageEntity?> = LongSparseArray<StageEntity?>()
            // Key-gathering pass. Duplicate ids, such as one item appearing in several rows,
            // collapse into one map entry because put on an existing key overwrites.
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
            // Rewinds to the first row so the building pass reads the same rows again.
            _stmt.reset()
            // Both loaders must run between the two passes: they need the full key sets, and the
            // second pass reads what they stored.
            dao.loadTimeSlots(_connection, _collectionTimeSlot)
            dao.loadStages(_connection, _tmpKey)
            val _result = ArrayList<ScheduleItemTimeSlotStageJoined>()
            while (_stmt.step()) {
                val _item_1: ScheduleItemTimeSlotStageJoined
                val _tmpScheduleItem: ScheduleItemEntity
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpActivityId: Long
                _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
                val _tmpStageId: Long?
                if (_stmt.isNull(_columnIndexOfStageId)) {
                    _tmpStageId = null
                } else {
                    _tmpStageId = _stmt.getLong(_columnIndexOfStageId)
                }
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
                val _tmp: String
                _tmp = _stmt.getText(_columnIndexOfPhotos)
                val _tmpPhotos: List<String>
                // photos, tags and performerIds are each read as one text column and turned into a
                // List<String> by StringListConverter.toList.
                _tmpPhotos = StringListConverter.toList(_tmp)
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfTags)
                val _tmpTags: List<String>
                _tmpTags = StringListConverter.toList(_tmp_1)
                val _tmp_2: String
                _tmp_2 = _stmt.getText(_columnIndexOfPerformerIds)
                val _tmpPerformerIds: List<String>
                _tmpPerformerIds = StringListConverter.toList(_tmp_2)
                _tmpScheduleItem =
                    ScheduleItemEntity(
                        _tmpId,
                        _tmpActivityId,
                        _tmpStageId,
                        _tmpName,
                        _tmpSubtitle,
                        _tmpDescription,
                        _tmpPhotos,
                        _tmpTags,
                        _tmpPerformerIds,
                    )
                val _tmpTimeSlot: TimeSlotEntity
                val _tmpKey_3: Long
                _tmpKey_3 = _stmt.getLong(_columnIndexOfId)
                // With ids [4, 9], the row for item 4 takes the value stored under key 4. A null
                // there throws IllegalStateException, so one item without a loaded time slot fails
                // the whole call.
                _tmpTimeSlot =
                    _collectionTimeSlot.get(_tmpKey_3) ?: error(
                        "Relationship item 'timeSlot' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'id' and entityColumn named 'scheduleItemId'.",
                    )
                val _tmpStage: StageEntity?
                val _tmpKey_4: Long?
                if (_stmt.isNull(_columnIndexOfStageId)) {
                    _tmpKey_4 = null
                } else {
                    _tmpKey_4 = _stmt.getLong(_columnIndexOfStageId)
                }
                // The stage is optional: a null stageId and a stage id the loader left unfilled
                // both give null instead of failing.
                _tmpStage =
                    if (_tmpKey_4 == null) {
                        null
                    } else {
                        _tmpKey.get(_tmpKey_4)
                    }
                _item_1 =
                    ScheduleItemTimeSlotStageJoined(
                        scheduleItem = _tmpScheduleItem,
                        timeSlot = _tmpTimeSlot,
                        stage = _tmpStage,
                    )
                _result.add(_item_1)
            }
            return _result
        } finally {
            // Closes the statement on the normal return and also when any step above throws.
            _stmt.close()
        }
    }
}
