/*
 * Runs the activity-filtered schedule query on a given connection in two passes over one prepared
 * statement. The first pass only collects keys: each item id for the time-slot lookup and each
 * non-null stageId for the stage lookup. After a reset, dao.loadTimeSlots and dao.loadStages fill
 * those maps. The second pass then builds a ScheduleItemEntity from each row and pairs it with its
 * time slot and stage. The statement is closed whatever the outcome.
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
 * Keeps no state between calls: each invoke prepares, reads and closes its own statement, and
 * builds a fresh result list.
 */
class ScheduleItemsByActivityQuery(val activityId: Long, val dao: ScheduleSqlDao) : (SQLiteConnection) -> List<ScheduleItemTimeSlotStageJoined> {
    override fun invoke(input: SQLiteConnection): List<ScheduleItemTimeSlotStageJoined> {
        val _connection = input
        // Same SQL as findByActivityId in ScheduleItemDao. Only ScheduleItemEntity columns are
        // selected, so time slots and stages come from the dao loaders, not from this result set.
        val _stmt = _connection.prepare("SELECT ScheduleItemEntity.* FROM TimeSlotEntity INNER JOIN ScheduleItemEntity ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id LEFT JOIN StageEntity ON ScheduleItemEntity.stageId = StageEntity.id WHERE activityId LIKE ?")
        try {
            var _argIndex = 1
            // The single placeholder is at index 1, because bind positions start at 1.
            _stmt.bindLong(_argIndex, activityId)
            // Column positions are resolved once, before stepping. The throwing lookup makes a
            // missing column fail here instead of at a later read.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfActivityId = getColumnIndexOrThrow(_stmt, "activityId")
            val _columnIndexOfStageId = getColumnIndexOrThrow(_stmt, "stageId")
            val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfSubtitle = getColumnIndexOrThrow(_stmt, "subtitle")
            val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfPhotos = getColumnIndexOrThrow(_stmt, "photos")
            val _columnIndexOfTags = getColumnIndexOrThrow(_stmt, "tags")
            val _columnIndexOfPerformerIds = getColumnIndexOrThrow(_stmt, "performerIds")
            // Keyed by schedule item id, not time-slot id, because the relation maps the item's id
            // to the time slot's scheduleItemId.
            val _collectionTimeSlot = LongSparseArray<TimeSlotEntity?>()
            // Keyed by stage id; items with a null stageId add nothing to this map.
            val _tmpKey: LongSparseArray<StageEntity?> = LongSparseArray<StageEntity?>()
            // Example: rows for items 5 and 7, where 5 has stageId 2 and 7 has none, leave keys
            // {5, 7} here and {2} in the stage map. An item with two time slots returns two rows
            // with the same id; put just overwrites the null, so each key is loaded once.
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
            // Rewinds the statement so the building loop below reads the same rows again from the
            // first one.
            _stmt.reset()
            // The loaders run only after the first pass, because they need the complete key sets;
            // the second pass just reads their results back out of the maps.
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
                // getText is used without a null check for photos, tags and performerIds, so these
                // columns must hold text that StringListConverter.toList turns into lists.
                _tmpPhotos = StringListConverter.toList(_tmp)
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfTags)
                val _tmpTags: List<String>
                _tmpTags = StringListConverter.toList(_tmp_1)
                val _tmp_2: String
                _tmp_2 = _stmt.getText(_columnIndexOfPerformerIds)
                val _tmpPerformerIds: List<String>
                _tmpPerformerIds = StringListConverter.toList(_tmp_2)
                // Arguments are positional, so their order must follow the ScheduleItemEntity
                // constructor.
                _tmpScheduleItem = ScheduleItemEntity(_tmpId,_tmpActivityId,_tmpStageId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags,_tmpPerformerIds,)
                val _tmpTimeSlot: TimeSlotEntity
                val _tmpKey_3: Long
                _tmpKey_3 = _stmt.getLong(_columnIndexOfId)
                // Every item must have a time slot. If the loader left the entry for this id null,
                // error() throws IllegalStateException and no list is returned.
                _tmpTimeSlot = _collectionTimeSlot.get(_tmpKey_3) ?: error("Relationship item 'timeSlot' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'id' and entityColumn named 'scheduleItemId'.")
                val _tmpStage: StageEntity?
                val _tmpKey_4: Long?
                if (_stmt.isNull(_columnIndexOfStageId)) {
                    _tmpKey_4 = null
                } else {
                    _tmpKey_4 = _stmt.getLong(_columnIndexOfStageId)
                }
                // A null stageId means no stage. A stageId the loader did not fill also gives
                // null, since get returns null for an absent key.
                _tmpStage = if (_tmpKey_4 == null) null else _tmpKey.get(_tmpKey_4)
                _item_1 = ScheduleItemTimeSlotStageJoined(scheduleItem = _tmpScheduleItem,timeSlot = _tmpTimeSlot,stage = _tmpStage)
                _result.add(_item_1)
            }
            return _result
        } finally {
            // Runs on return and on any exception, so the statement is released even when a column
            // lookup or the time-slot check throws.
            _stmt.close()
        }
    }
}
