package com.allevan.event.dao

import activities.ContentActivityDao
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import kotlinx.coroutines.flow.MutableStateFlow
import performer.PerformerRepository
import schedule.ScheduleItemDao
import app.stage.cache.StageDao
import app.timeslot.TimeSlotDao
import java.io.File

/**
 * Room checks the stored schema against this version, so any change to the entities or view needs
 * a new version number.
 */
@Database(
    entities = [
        StageDb::class,
        TimeSlotDb::class,
        PerformerScheduleItemDb::class,
        PerformerDb::class,
        SetDb::class,
        PerformerMediaDb::class,
        ContentActivityDb::class,
    ],
    version = 56,
    views = [ScheduleItemView::class],
)
/**
 * These converters are what let Room store LocalDate and Instant columns.
 */
@TypeConverters(
    value = [LocalDateConverter::class, InstantConverter::class],
)
abstract class EventDatabase : RoomDatabase() {
    abstract val contentActivityDao: ContentActivityDao
    abstract val performerRepository: PerformerRepository
    abstract val scheduleItemDao: ScheduleItemDao
    abstract val stageDao: StageDao
    abstract val timeSlotDao: TimeSlotDao
    /**
     * The name is fully qualified because ScheduleItemDao already refers to the imported schedule
     * type.
     */
    abstract val scheduleDbItemDao: scheduledb.ScheduleItemDao

    // Database file to open; every new value rebuilds the database.
    companion object { val databaseFlow: MutableStateFlow<File?> = MutableStateFlow(null) }
}
