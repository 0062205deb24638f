/*
 * Reads schedule items with their time slots and stages through Room, turning each public lookup
 * into a query object that performBlocking runs, with this DAO passed along. loadStages and
 * loadTimeSlots fill LongSparseArray maps owned by the caller, whose keys are the ids to fetch.
 * Both follow one pattern. They return on an empty map and send large key sets to
 * recursiveFetchLongSparseArray. Otherwise they bind every key into one IN list, step through the
 * rows and put a built entity under each key that was requested. Keys with no matching row keep
 * whatever value they already held.
 */
package app.schedule.db

import com.allevan.event.dao.StringListConverter
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import app.stage.cache.StageEntity
import app.timeslot.TimeSlotEntity
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.appendPlaceholders
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.collection.LongSparseArray

/**
 * Each lookup below hands database, two flags and a query object to performBlocking; findByDate is the only
 * one that passes false as the third argument.
 */
class ScheduleSqlDao(val database: RoomDatabase) : ScheduleItemDao {
    override fun findByActivityId(activityId: Long): List<ScheduleItemTimeSlotStageJoined> {
        return performBlocking(
            database,
            true,
            true,
            ScheduleItemsByActivityQuery(
                activityId,
                this,
            ),
        )
    }

    override fun findByPerformerId(performerId: String): List<ScheduleItemTimeSlotStageJoined> {
        return performBlocking(
            database,
            true,
            true,
            ScheduleItemsLambda(
                0,
                performerId,
                this,
            ),
        ) as List<ScheduleItemTimeSlotStageJoined>
    }

    override fun findByDate(now: SupportSQLiteQuery): List<ScheduleItemTimeSlotStageJoined> {
        // copyFrom makes a Room copy of the caller's query, so the SQL text and bound arguments
        // come from that copy. start holds only the SQL string, and ScheduleItemsByQueryCallable
        // receives both it and the raw query end.
        val end = RoomSQLiteQuery.copyFrom(now).toRoomRawQuery()
        val start = end.sql
        return performBlocking(database, true, false, ScheduleItemsByQueryCallable(start, end, this))
    }

    override fun findByIds(ids: List<Long>): List<ScheduleItemTimeSlotStageJoined> {
        // The inner join on TimeSlotEntity drops items that have no time slot, and an item with
        // several slots yields one row per slot. The left join keeps items whose stageId matches
        // no stage.
        val sb = StringBuilder("SELECT ScheduleItemEntity.* FROM TimeSlotEntity INNER JOIN ScheduleItemEntity" +
            " ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id LEFT JOIN StageEntity ON" +
            " ScheduleItemEntity.stageId = StageEntity.id WHERE ScheduleItemEntity.id IN (")
        val inputSize = ids.size
        // One placeholder per id, so ids [4, 9] give IN (?,?). ScheduleItemsByIdsQuery receives
        // both the finished statement and the same list.
        appendPlaceholders(sb, inputSize)
        sb.append(")")
        val _statementString = sb.toString()
        return performBlocking(
            database,
            true,
            true,
            ScheduleItemsByIdsQuery(
                _statementString,
                ids,
                this,
            ),
        )
    }

    fun loadStages(
        connection: SQLiteConnection,
        map: LongSparseArray<StageEntity?>,
    ) {
        // An empty map needs no query and is returned untouched.
        if (map.size() == 0) return
        // 999 is SQLite's default cap on bound parameters, so larger key sets go through recursiveFetchLongSparseArray
        // with LoadStagesRelation instead of one IN list.
        if (map.size() > 999) {
            recursiveFetchLongSparseArray(
                map,
                false,
                LoadStagesRelation(
                    this,
                    connection,
                ),
            )
            return
        }
        val _sb = StringBuilder("SELECT `id`,`name`,`subtitle`,`photos`,`tags`,`stageDetailLink`,`stageOrder` FROM `StageEntity` WHERE `id` IN (")
        val _inputSize = map.size()
        appendPlaceholders(_sb, _inputSize)
        _sb.append(")")
        val _stmt = connection.prepare(_sb.toString())
        // SQLite parameters are numbered from 1 while sparse-array indexes start at 0, so keys 3
        // and 7 at indexes 0 and 1 bind to parameters 1 and 2.
        var _argIndex = 1
        val _limit = map.size()
        for (_i in 0 until _limit) {
            _stmt.bindLong(_argIndex, map.keyAt(_i))
            _argIndex++
        }
        try {
            val _columnIndexOfId = getColumnIndex(_stmt, "id")
            // Without an id column no row can be matched to a key, so the method returns early and
            // the finally block still closes the statement.
            if (_columnIndexOfId == -1) {
                return
            }
            while (_stmt.step()) {
                val _key: Long = _stmt.getLong(_columnIndexOfId)
                // Only rows whose id was requested are built. The fixed column positions 0 to 6
                // follow the order of the SELECT list, so reordering that list means renumbering
                // every read.
                if (map.indexOfKey(_key) >= 0) {
                    val _tmpValue: StageEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(0)
                    val _tmpName: String
                    _tmpName = _stmt.getText(1)
                    val _tmpSubtitle: String?
                    if (_stmt.isNull(2)) {
                        _tmpSubtitle = null
                    } else {
                        _tmpSubtitle = _stmt.getText(2)
                    }
                    val _tmp: String
                    _tmp = _stmt.getText(3)
                    // photos and tags are stored as text and turned into lists by
                    // StringListConverter. name, photos and tags are read with getText and no null
                    // check, unlike the nullable columns 2, 5 and 6.
                    val _tmpPhotos = StringListConverter.toList(_tmp)
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(4)
                    val _tmpTags = StringListConverter.toList(_tmp_1)
                    val _tmpStageDetailLink: String?
                    if (_stmt.isNull(5)) {
                        _tmpStageDetailLink = null
                    } else {
                        _tmpStageDetailLink = _stmt.getText(5)
                    }
                    val _tmpStageOrder: Int?
                    if (_stmt.isNull(6)) {
                        _tmpStageOrder = null
                    } else {
                        // stageOrder is read as a 64-bit value and narrowed with toInt, which
                        // keeps only its low 32 bits.
                        _tmpStageOrder = _stmt.getLong(6).toInt()
                    }
                    _tmpValue =
                        StageEntity(
                            _tmpId,
                            _tmpName,
                            _tmpSubtitle,
                            _tmpPhotos,
                            _tmpTags,
                            _tmpStageDetailLink,
                            _tmpStageOrder,
                        )
                    // put replaces the entry for this key, so the caller's map ends up holding the
                    // loaded stage.
                    map.put(_key, _tmpValue)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    fun loadTimeSlots(
        connection: SQLiteConnection,
        map: LongSparseArray<TimeSlotEntity?>,
    ) {
        if (map.size() == 0) return
        if (map.size() > 999) {
            recursiveFetchLongSparseArray(
                map,
                false,
                LoadTimeSlotsRelation(
                    this,
                    connection,
                ),
            )
            return
        }
        // Here the keys are schedule item ids, matched against scheduleItemId rather than against
        // the slot's own id.
        val _sb = StringBuilder("SELECT `id`,`scheduleItemId`,`dayOfEvent`,`startDate`,`endDate` FROM `TimeSlotEntity` WHERE `scheduleItemId` IN (")
        val _inputSize = map.size()
        appendPlaceholders(_sb, _inputSize)
        _sb.append(")")
        val _stmt = connection.prepare(_sb.toString())
        var _argIndex = 1
        val _limit = map.size()
        for (_i in 0 until _limit) {
            _stmt.bindLong(_argIndex, map.keyAt(_i))
            _argIndex++
        }
        try {
            val _columnIndexOfScheduleItemId = getColumnIndex(_stmt, "scheduleItemId")
            if (_columnIndexOfScheduleItemId == -1) {
                return
            }
            while (_stmt.step()) {
                val _key: Long
                _key = _stmt.getLong(_columnIndexOfScheduleItemId)
                if (map.indexOfKey(_key) >= 0) {
                    val _item: TimeSlotEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(0)
                    val _tmpScheduleItemId: Long
                    _tmpScheduleItemId = _stmt.getLong(1)
                    val _tmpDayOfEvent: String
                    _tmpDayOfEvent = _stmt.getText(2)
                    val _tmpStartDate: String?
                    if (_stmt.isNull(3)) {
                        _tmpStartDate = null
                    } else {
                        _tmpStartDate = _stmt.getText(3)
                    }
                    val _tmpEndDate: String?
                    if (_stmt.isNull(4)) {
                        _tmpEndDate = null
                    } else {
                        _tmpEndDate = _stmt.getText(4)
                    }
                    _item =
                        TimeSlotEntity(
                            _tmpId,
                            _tmpScheduleItemId,
                            _tmpDayOfEvent,
                            _tmpStartDate,
                            _tmpEndDate,
                        )
                    // Because the key is the schedule item id, a later slot for the same item
                    // overwrites an earlier one. The map therefore keeps only the last slot the
                    // statement steps to for each item.
                    map.put(_key, _item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    companion object
}
