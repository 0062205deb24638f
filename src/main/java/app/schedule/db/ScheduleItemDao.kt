/*
 * Declares the Room queries that return schedule items together with their time slot and optional
 * stage. Each query selects only ScheduleItemEntity columns and lets the @Relation fields be
 * filled by extra queries. @Transaction makes those extra reads run in the same transaction as the
 * main select.
 */
package app.schedule.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface ScheduleItemDao {

    /**
     * INNER JOIN on TimeSlotEntity drops items that have no time slot, and an item with several
     * time slots comes back once per matching slot row. LEFT JOIN keeps items whose stageId is
     * null.
     */
    @Transaction
    @Query(
        """SELECT ScheduleItemEntity.* FROM TimeSlotEntity 
        INNER JOIN ScheduleItemEntity ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id
        LEFT JOIN StageEntity ON ScheduleItemEntity.stageId = StageEntity.id
        WHERE activityId LIKE :activityId""",
    )
    fun findByActivityId(activityId: Long): List<ScheduleItemTimeSlotStageJoined>

    @Transaction
    @Query(
        """SELECT ScheduleItemEntity.* FROM TimeSlotEntity 
        INNER JOIN ScheduleItemEntity ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id
        LEFT JOIN StageEntity ON ScheduleItemEntity.stageId = StageEntity.id
        WHERE performerIds LIKE :performerId""",
    )
    /**
     * performerIds holds the text form of a list, so the match is on that text: the pattern the
     * caller passes decides whether this is an exact or a partial match.
     */
    fun findByPerformerId(performerId: String): List<ScheduleItemTimeSlotStageJoined>

    /**
     * Runs the given query, expected in the form:
     * SELECT ScheduleItemEntity.* FROM TimeSlotEntity
     *     INNER JOIN ScheduleItemEntity ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id
     *     LEFT JOIN StageEntity ON ScheduleItemEntity.stageId = StageEntity.id
     *     WHERE date LIKE ?
     */
    @Transaction
    @RawQuery
    fun findByDate(date: SupportSQLiteQuery): List<ScheduleItemTimeSlotStageJoined>

    /**
     * Room expands :ids into one placeholder per list element, binding them in list order.
     */
    @Transaction
    @Query(
        """SELECT ScheduleItemEntity.* FROM TimeSlotEntity 
                        INNER JOIN ScheduleItemEntity ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id
                        LEFT JOIN StageEntity ON ScheduleItemEntity.stageId = StageEntity.id
                        WHERE ScheduleItemEntity.id IN (:ids)""",
    )
    fun findByIds(ids: List<Long>): List<ScheduleItemTimeSlotStageJoined>
}
