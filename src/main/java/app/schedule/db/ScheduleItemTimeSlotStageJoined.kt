package app.schedule.db

import androidx.room.Embedded
import androidx.room.Relation
import app.schedule2.ScheduleItemEntity
import app.stage.cache.StageEntity
import app.timeslot.TimeSlotEntity

/**
 * Joined version of a [ScheduleItemEntity] with its related [TimeSlotEntity] and its related [StageEntity] for joined
 * queries.
 */
data class ScheduleItemTimeSlotStageJoined(
    @Embedded val scheduleItem: ScheduleItemEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "scheduleItemId",
    )
    val timeSlot: TimeSlotEntity,
    @Relation(
        parentColumn = "stageId",
        entityColumn = "id",
    )
    val stage: StageEntity?,
)
