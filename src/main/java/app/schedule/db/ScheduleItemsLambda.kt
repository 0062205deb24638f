package app.schedule.db

import com.allevan.event.dao.StringListConverter
import app.event.activitydetail.ActivityDetailFragment
import app.event.activitydetail.ScheduleItemViewData
import app.schedule2.ScheduleItemEntity
import app.stage.cache.StageEntity
import app.timeslot.TimeSlotEntity
import m6.a_2
import r.n_2

/**
 * Serves two unrelated jobs chosen by switchCase. With 0 it runs the performer query, with value
 * as the performer id and target as the dao. Any other value opens the stage link of the first
 * item, with value as the item list and target as the fragment. Mismatched kinds fail the casts
 * with ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class ScheduleItemsLambda(val switchCase: Int, val value: Any?, val target: Any?) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when(switchCase) {
            0 -> {
                val performerId = value as String
                val dao = target as ScheduleSqlDao
                val _connection = input as a_2
                // This is the same query as ScheduleItemDao.findByPerformerId.
                val _stmt = _connection.k1("SELECT ScheduleItemEntity.* FROM TimeSlotEntity INNER JOIN ScheduleItemEntity ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id LEFT JOIN StageEntity ON ScheduleItemEntity.stageId = StageEntity.id WHERE performerIds LIKE ?")
                try {
                    var _argIndex = 1
                    // performerId is bound unchanged as the only parameter, so any LIKE wildcards
                    // must already be in the value.
                    _stmt.h0(_argIndex, performerId)
                    val _columnIndexOfId = g9.n_2.f(_stmt, "id")
                    val _columnIndexOfActivityId = g9.n_2.f(_stmt, "activityId")
                    val _columnIndexOfStageId = g9.n_2.f(_stmt, "stageId")
                    val _columnIndexOfName = g9.n_2.f(_stmt, "name")
                    val _columnIndexOfSubtitle = g9.n_2.f(_stmt, "subtitle")
                    val _columnIndexOfDescription = g9.n_2.f(_stmt, "description")
                    val _columnIndexOfPhotos = g9.n_2.f(_stmt, "photos")
                    val _columnIndexOfTags = g9.n_2.f(_stmt, "tags")
                    val _columnIndexOfPerformerIds = g9.n_2.f(_stmt, "performerIds")
                    val _collectionTimeSlot = n_2<TimeSlotEntity>()
                    val _tmpKey: n_2<StageEntity> = n_2<StageEntity>()
                    // The first pass collects keys only. Rows are built after both relation loads.
                    while (_stmt.c1()) {
                        val _tmpKey_1: Long
                        _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
                        _collectionTimeSlot.e(_tmpKey_1, null)
                        val _tmpKey_2: Long?
                        if (_stmt.isNull(_columnIndexOfStageId)) {
                            _tmpKey_2 = null
                        } else {
                            _tmpKey_2 = _stmt.getLong(_columnIndexOfStageId)
                        }
                        if (_tmpKey_2 != null) {
                            _tmpKey.e(_tmpKey_2, null)
                        }
                    }
                    // Rewinds so the rows can be read a second time.
                    _stmt.reset()
                    dao.loadTimeSlots(_connection, _collectionTimeSlot)
                    dao.loadStages(_connection, _tmpKey)
                    val _result = ArrayList<ScheduleItemTimeSlotStageJoined>()
                    while (_stmt.c1()) {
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
                        _tmpName = _stmt.E0(_columnIndexOfName)
                        val _tmpSubtitle: String?
                        if (_stmt.isNull(_columnIndexOfSubtitle)) {
                            _tmpSubtitle = null
                        } else {
                            _tmpSubtitle = _stmt.E0(_columnIndexOfSubtitle)
                        }
                        val _tmpDescription: String?
                        if (_stmt.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null
                        } else {
                            _tmpDescription = _stmt.E0(_columnIndexOfDescription)
                        }
                        val _tmp: String
                        _tmp = _stmt.E0(_columnIndexOfPhotos)
                        val _tmpPhotos: List<String>
                        _tmpPhotos = StringListConverter.toList(_tmp)
                        val _tmp_1: String
                        _tmp_1 = _stmt.E0(_columnIndexOfTags)
                        val _tmpTags: List<String>
                        _tmpTags = StringListConverter.toList(_tmp_1)
                        val _tmp_2: String
                        _tmp_2 = _stmt.E0(_columnIndexOfPerformerIds)
                        val _tmpPerformerIds: List<String>
                        _tmpPerformerIds = StringListConverter.toList(_tmp_2)
                        _tmpScheduleItem = ScheduleItemEntity(_tmpId,_tmpActivityId,_tmpStageId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags,_tmpPerformerIds,)
                        val _tmpTimeSlot: TimeSlotEntity
                        val _tmpKey_3: Long
                        _tmpKey_3 = _stmt.getLong(_columnIndexOfId)
                        // A missing time slot for this id throws IllegalStateException and aborts
                        // the whole list.
                        _tmpTimeSlot = _collectionTimeSlot.b(_tmpKey_3) ?: error("Relationship item 'timeSlot' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'id' and entityColumn named 'scheduleItemId'.")
                        val _tmpStage: StageEntity?
                        val _tmpKey_4: Long?
                        if (_stmt.isNull(_columnIndexOfStageId)) {
                            _tmpKey_4 = null
                        } else {
                            _tmpKey_4 = _stmt.getLong(_columnIndexOfStageId)
                        }
                        _tmpStage = if (_tmpKey_4 == null) null else _tmpKey.b(_tmpKey_4)
                        _item_1 = ScheduleItemTimeSlotStageJoined(scheduleItem = _tmpScheduleItem,timeSlot = _tmpTimeSlot,stage = _tmpStage)
                        _result.add(_item_1)
                    }
                    // The query branch always leaves here or by an exception, never through the
                    // return below.
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                val items = value as List<ScheduleItemViewData>
                val fragment = target as ActivityDetailFragment
                // first() throws NoSuchElementException on an empty list. Only the first item's
                // stageDetailLink is used.
                val detailLink = (items.first() as ScheduleItemViewData).stageDetailLink
                // Nothing is opened when the link is null or resolves to no route.
                if (detailLink != null) {
                    val route = fragment.linksRepository
                        .resolveRoute(detailLink, null)
                    route?.let { fragment.routeNavigator
                        .openRoute(route, fragment) }
                }
            }
        }
        // This return is reached only from the navigation branch.
        return Unit
    }
}
