package app.schedule.detail

import app.event.db.SchemaProvider
import app.schedule.repository.ScheduleRepository
import app.stage.cache.toStage
import com.allevan.event.schedule.ScheduleItem
import com.allevan.event.stage.Stage
import com.allevan.event.timeSlot.TimeSlot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Dispatchers
import com.allevan.event.data.TimedScheduleItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull

/**
 * The event detail pages' reads over the event's schedule: an item, its time slot and its
 * stage (from the joined rows of ScheduleRepository.getSchedule, and the stage table). Items without a time slot have
 * no slot here, so their flow of slots never emits.
 */
class ScheduleItemDetailRepository(private val schedule: ScheduleRepository, private val database: SchemaProvider) :
    ScheduleItemRepository, TimeSlotRepository, StageRepository {

    /** The schedule items of an activity, each with its time slot and stage. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeScheduleItems(activityId: Long): Flow<List<TimedScheduleItem>> =
        schedule.getScheduleItemsForActivity(activityId).flatMapLatest { items -> schedule.getSchedule(items.map { it.itemId }) }

    /** The schedule items where a performer appears (its id among the item's performerIds). */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeScheduleItems(performerId: String): Flow<List<TimedScheduleItem>> =
        schedule.getScheduleItemsByFilter("performerIds LIKE ?", listOf("%\"$performerId\"%")).flatMapLatest { items -> schedule.getSchedule(items.map { it.itemId }) }

    override fun observeScheduleItem(scheduleItemId: Long): Flow<ScheduleItem> =
        schedule.getScheduleItemById(scheduleItemId).filterNotNull()

    override fun observeTimeSlot(scheduleItemId: Long): Flow<TimeSlot> =
        schedule.getSchedule(listOf(scheduleItemId)).mapNotNull { it.firstOrNull()?.timeSlot }

    override fun observeStage(stageId: Long): Flow<Stage> =
        database.databaseFlow().mapNotNull { it.stageDao.getStageById(stageId)?.toStage() }.flowOn(Dispatchers.IO)
}
