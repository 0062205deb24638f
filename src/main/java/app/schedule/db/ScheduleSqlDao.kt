package app.schedule.db

import com.allevan.event.dao.StringListConverter
import app.stage.cache.StageEntity
import app.timeslot.TimeSlotEntity
import c6.l0_2
import c6.x_2
import dw.q2_2
import dw.z2_2
import h6.h_2
import io.sentry.android.core.u0_2
import m6.a_2
import n6.e_2
import r.n_2

/**
 * Each lookup below hands database, two flags and a query object to q2_2.e; findByDate is the only
 * one that passes false as the third argument.
 */
class ScheduleSqlDao(val database: x_2) : ScheduleItemDao {
    override fun findByActivityId(activityId: Long): List<ScheduleItemJoined> {
        return q2_2.e(
            database,
            true,
            true,
            ScheduleItemsByActivityQuery(
                activityId,
                this,
            ),
        )
    }

    override fun findByPerformerId(performerId: String): List<ScheduleItemJoined> {
        return q2_2.e(
            database,
            true,
            true,
            ScheduleItemsLambda(
                0,
                performerId,
                this,
            ),
        )
    }

    override fun findByDate(now: e_2): List<ScheduleItemJoined> {
        val end = l0_2.a_2.a(now).D()
        val start = end.a
        return q2_2.e(database, true, false, ScheduleItemsByQueryCallable(start, end, this))
    }

    override fun findByIds(ids: List<Long>): List<ScheduleItemJoined> {
        // The INNER JOIN drops items with no time slot and repeats an item once per slot; the LEFT
        // JOIN keeps items without a stage.
        val sb = u0_2.b("SELECT ScheduleItemEntity.* FROM TimeSlotEntity INNER JOIN ScheduleItemEntity" +
            " ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id LEFT JOIN StageEntity ON" +
            " ScheduleItemEntity.stageId = StageEntity.id WHERE ScheduleItemEntity.id IN (")
        val inputSize = ids.size
        z2_2.c(inputSize, sb)
        sb.append(")")
        val _statementString = sb.toString()
        return q2_2.e(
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
        connection: a_2,
        map: n_2<StageEntity>,
    ) {
        // An empty key set would produce an empty IN list, so it returns with nothing to query.
        if (map.g() == 0) return
        // 999 is SQLite's default cap on bound parameters, so larger key sets go through h_2.b
        // with LoadStagesRelation instead of one IN list.
        if (map.g() > 999) {
            h_2.b(
                map,
                LoadStagesRelation(
                    this,
                    connection,
                ),
            )
            return
        }
        // Columns are read back by position 0..6, so this SELECT list's order must match the reads
        // below.
        val _sb = u0_2.b("SELECT `id`,`name`,`subtitle`,`photos`,`tags`,`stageDetailLink`,`stageOrder` FROM `StageEntity` WHERE `id` IN (")
        val _inputSize = map.g()
        // This must write exactly _inputSize placeholders, one for each key bound in the loop
        // below.
        z2_2.c(_inputSize, _sb)
        _sb.append(")")
        val _stmt = connection.k1(_sb.toString())
        // SQL bind parameters are 1-based, so the index runs one ahead of _i.
        var _argIndex = 1
        val _limit = map.g()
        for (_i in 0 until _limit) {
            _stmt.v(_argIndex, map.d(_i))
            _argIndex++
        }
        try {
            val _columnIndexOfId = g9.n_2.e(_stmt, "id")
            // Without an id column no row can be matched to a key, so nothing is filled; finally
            // still closes the statement.
            if (_columnIndexOfId == -1) {
                return
            }
            while (_stmt.c1()) {
                val _key: Long = _stmt.getLong(_columnIndexOfId)
                // Only rows whose key is already in map are stored; any other row is skipped.
                if (map.c(_key) >= 0) {
                    val _tmpValue: StageEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(0)
                    val _tmpName: String
                    _tmpName = _stmt.E0(1)
                    val _tmpSubtitle: String?
                    if (_stmt.isNull(2)) {
                        _tmpSubtitle = null
                    } else {
                        _tmpSubtitle = _stmt.E0(2)
                    }
                    val _tmp: String
                    _tmp = _stmt.E0(3)
                    val _tmpPhotos = StringListConverter.toList(_tmp)
                    val _tmp_1: String
                    _tmp_1 = _stmt.E0(4)
                    val _tmpTags = StringListConverter.toList(_tmp_1)
                    val _tmpStageDetailLink: String?
                    if (_stmt.isNull(5)) {
                        _tmpStageDetailLink = null
                    } else {
                        _tmpStageDetailLink = _stmt.E0(5)
                    }
                    val _tmpStageOrder: Int?
                    if (_stmt.isNull(6)) {
                        _tmpStageOrder = null
                    } else {
                        // stageOrder is stored as a long and narrowed here, so values outside the
                        // Int range wrap.
                        _tmpStageOrder = _stmt.getLong(6).toInt()
                    }
                    _tmpValue =
                        StageEntity(
                            _tmpId,
                            _tmpStageOrder,
                            _tmpName,
                            _tmpSubtitle,
                            _tmpStageDetailLink,
                            _tmpPhotos,
                            _tmpTags,
                        )
                    // A later row with the same key replaces an earlier one.
                    map.e(_key, _tmpValue)
                }
            }
        } finally {
            // Runs on every exit, including the early return for a missing column.
            _stmt.close()
        }
    }

    fun loadTimeSlots(
        connection: a_2,
        map: n_2<TimeSlotEntity>,
    ) {
        if (map.g() == 0) return
        if (map.g() > 999) {
            h_2.b(
                map,
                LoadTimeSlotsRelation(
                    this,
                    connection,
                ),
            )
            return
        }
        // Keys here are schedule item ids, not time slot ids; columns are read back by position
        // 0..4 in this order.
        val _sb = u0_2.b("SELECT `id`,`scheduleItemId`,`dayOfEvent`,`startDate`,`endDate` FROM `TimeSlotEntity` WHERE `scheduleItemId` IN (")
        val _inputSize = map.g()
        z2_2.c(_inputSize, _sb)
        _sb.append(")")
        val _stmt = connection.k1(_sb.toString())
        var _argIndex = 1
        val _limit = map.g()
        for (_i in 0 until _limit) {
            _stmt.v(_argIndex, map.d(_i))
            _argIndex++
        }
        try {
            val _columnIndexOfScheduleItemId = g9.n_2.e(_stmt, "scheduleItemId")
            if (_columnIndexOfScheduleItemId == -1) {
                return
            }
            while (_stmt.c1()) {
                val _key: Long
                _key = _stmt.getLong(_columnIndexOfScheduleItemId)
                if (map.c(_key) >= 0) {
                    val _item: TimeSlotEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(0)
                    val _tmpScheduleItemId: Long
                    _tmpScheduleItemId = _stmt.getLong(1)
                    val _tmpDayOfEvent: String
                    _tmpDayOfEvent = _stmt.E0(2)
                    val _tmpStartDate: String?
                    if (_stmt.isNull(3)) {
                        _tmpStartDate = null
                    } else {
                        _tmpStartDate = _stmt.E0(3)
                    }
                    val _tmpEndDate: String?
                    if (_stmt.isNull(4)) {
                        _tmpEndDate = null
                    } else {
                        _tmpEndDate = _stmt.E0(4)
                    }
                    _item =
                        TimeSlotEntity(
                            _tmpId,
                            _tmpScheduleItemId,
                            _tmpDayOfEvent,
                            _tmpStartDate,
                            _tmpEndDate,
                        )
                    // Several slots can share one scheduleItemId, so only the last such row read
                    // stays in map.
                    map.e(_key, _item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    companion object
}
