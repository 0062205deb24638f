/*
 * Supplies the event database's DAOs, schema delegate, invalidation tracker and table clearing on
 * top of EventDatabase. Each DAO is built from this database the first time its property is read
 * and the same instance is returned after that. The TABLES list feeds both the invalidation
 * tracker and clearAllTables. A table missing from TABLES is neither tracked for changes nor
 * cleared.
 */
package com.allevan.event.dao

import activities.ContentActivityDao
import activities.ContentActivityDaoImpl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import app.event.db.EventDatabaseOpenDelegate
import app.event.db.DatabaseFactory
import app.schedule2.ScheduleItemDao
import app.schedule2.ScheduleItemDaoImpl
import app.schedule.db.ScheduleSqlDao
import app.stage.cache.StageDao
import app.stage.cache.StageDaoImpl
import app.timeslot.TimeSlotDao
import app.timeslot.TimeSlotDaoImpl
import performer.PerformerRepository
import performer.PerformerRepositoryImpl

/**
 * The implementation Room.databaseBuilder looks up by name (EventDatabase + "_Impl"). The schema
 * lives in EventDatabaseOpenDelegate; the DAOs are created on first use.
 */
class EventDatabase_Impl : EventDatabase() {
    private val _activityDao: Lazy<ContentActivityDao> = lazy { ContentActivityDaoImpl(this) }
    private val _performerRepository: Lazy<PerformerRepository> = lazy { PerformerRepositoryImpl(this) }
    private val _scheduleItemDao: Lazy<ScheduleItemDao> = lazy { ScheduleItemDaoImpl(this) }
    /**
     * Unlike the other DAOs, this one is produced by calling DatabaseFactory(this) as a
     * no-argument function when the property is first read.
     */
    private val _scheduleJoinedDao: Lazy<app.schedule.db.ScheduleItemDao> = lazy(DatabaseFactory(this) as () -> app.schedule.db.ScheduleItemDao)
    private val _stageDao: Lazy<StageDao> = lazy { StageDaoImpl(this) }
    private val _timeSlotDao: Lazy<TimeSlotDao> = lazy { TimeSlotDaoImpl(this) }

    /**
     * Each getter reads a lazy with the default synchronized mode. Concurrent first reads
     * therefore build a DAO once, and later reads return that instance.
     */
    override val activityDao: ContentActivityDao get() = _activityDao.value
    override val performerRepository: PerformerRepository get() = _performerRepository.value
    override val scheduleItemDao: ScheduleItemDao get() = _scheduleItemDao.value
    override val scheduleJoinedDao: app.schedule.db.ScheduleItemDao get() = _scheduleJoinedDao.value
    override val stageDao: StageDao get() = _stageDao.value
    override val timeSlotDao: TimeSlotDao get() = _timeSlotDao.value

    override fun createOpenDelegate(): RoomOpenDelegate = EventDatabaseOpenDelegate(this)

    /**
     * The two empty maps register no shadow tables and no views, so only the TABLES names are
     * observed.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
        this,
        mutableMapOf(),
        mutableMapOf(),
        *TABLES,
    )

    override fun clearAllTables() {
        // Passes false for hasForeignKeys, so the tables are deleted without first turning off
        // foreign-key checks.
        performClear(false, *TABLES)
    }

    /**
     * Called by the open delegate's onOpen; the base method is protected.
     */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    companion object {
        /**
         * These names must match the entity tables created by the open delegate's schema, or
         * tracking and clearing miss them.
         */
        private val TABLES = arrayOf(
            "ContentActivityEntity",
            "ScheduleItemEntity",
            "TimeSlotEntity",
            "StageEntity",
            "PerformerEntity",
        )
    }
}
