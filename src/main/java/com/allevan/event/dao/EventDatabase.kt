package com.allevan.event.dao

import activities.ContentActivityDao
import androidx.room.Database
import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.MutableStateFlow
import performer.PerformerRepository
import app.schedule2.ScheduleItemDao
import app.schedule2.ScheduleItemEntity
import activities.ContentActivityEntity
import performer.PerformerEntity
import app.stage.cache.StageEntity
import app.timeslot.TimeSlotEntity
import app.stage.cache.StageDao
import app.timeslot.TimeSlotDao
import java.io.File

/**
 * Room checks the stored schema against this version, so any change to the entities or view needs
 * a new version number.
 */
@Database(
    entities = [
        ContentActivityEntity::class,
        ScheduleItemEntity::class,
        TimeSlotEntity::class,
        StageEntity::class,
        PerformerEntity::class,
    ],
    version = 1,
)
/**
 * List columns are stored as text by StringListConverter, called from the DAOs.
 */
abstract class EventDatabase : RoomDatabase() {
    abstract val activityDao: ContentActivityDao
    abstract val performerRepository: PerformerRepository
    abstract val scheduleItemDao: ScheduleItemDao
    /** Schedule items joined with their time slot and stage. */
    abstract val scheduleJoinedDao: app.schedule.db.ScheduleItemDao
    abstract val stageDao: StageDao
    abstract val timeSlotDao: TimeSlotDao

    // Database file to open; every new value rebuilds the database.
    companion object { val databaseFlow: MutableStateFlow<File?> = MutableStateFlow(null) }
}
