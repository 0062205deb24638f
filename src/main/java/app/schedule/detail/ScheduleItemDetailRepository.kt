package app.schedule.detail

import app.event.db.SchemaProvider
import app.schedule.repository.ScheduleRepository
import app.stage.cache.toStage
import com.allevan.event.schedule.ScheduleItem
import com.allevan.event.stage.Stage
import com.allevan.event.timeSlot.TimeSlot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull

/**
 * The schedule item detail's reads over the event's schedule: an item, its time slot and its
 * stage (from the joined rows of ScheduleRepository.getSchedule, and the stage table). Items without a time slot have
 * no slot here, so their flow of slots never emits.
 */
class ScheduleItemDetailRepository(private val schedule: ScheduleRepository, private val database: SchemaProvider) :
    ScheduleItemRepository, TimeSlotRepository, StageRepository {

    override fun observeScheduleItem(scheduleItemId: Long): Flow<ScheduleItem> =
        schedule.getScheduleItemById(scheduleItemId).filterNotNull()

    override fun observeTimeSlot(scheduleItemId: Long): Flow<TimeSlot> =
        schedule.getSchedule(listOf(scheduleItemId)).mapNotNull { it.firstOrNull()?.timeSlot }

    override fun observeStage(stageId: Long): Flow<Stage> =
        database.databaseFlow().mapNotNull { it.stageDao.getStageById(stageId)?.toStage() }.flowOn(Dispatchers.IO)
}
