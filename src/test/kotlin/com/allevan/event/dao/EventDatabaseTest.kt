/*
 * Exercises the event Room database's DAOs on a fresh in-memory instance per test, opened in
 * @Before and closed in @After. Each test inserts rows and reads them back by id, by activity, by
 * raw query or by exact performer id.
 */
package com.allevan.event.dao

import activities.ContentActivityEntity
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import org.robolectric.RuntimeEnvironment
import performer.PerformerEntity
import app.schedule2.ScheduleItemEntity
import app.timeslot.TimeSlotEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EventDatabaseTest {
    private lateinit var database: EventDatabase

    @Before
    fun open() {
        // The database lives in memory, so nothing persists between tests. Main-thread queries are
        // allowed because the tests call the DAOs directly.
        database = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(),
            EventDatabase::class.java,
        ).allowMainThreadQueries().build()
    }

    @After
    fun close() {
        database.close()
    }

    @Test
    fun scheduleItemInsertedIsReadBack() {
        val item = ScheduleItemEntity(7, 3, null, "Opening panel", null, "About it", listOf("p.jpg"), listOf("panel", "main"), listOf("zr-1"))
        database.scheduleItemDao.insert(arrayListOf(item))

        // The item reads back equal to what was inserted, so every list field survives the round
        // trip. Id 8 was never inserted, so it gives null.
        assertEquals(item, database.scheduleItemDao.getItemById(7))
        assertEquals(listOf(item), database.scheduleItemDao.getItemsByActivityId(3))
        assertNull(database.scheduleItemDao.getItemById(8))
        // A raw LIKE query on the performerIds column matches the stored list as text containing
        // zr-1.
        val byPerformer = database.scheduleItemDao.getItemsByQuery(
            SimpleSQLiteQuery("SELECT * FROM ScheduleItemEntity WHERE performerIds LIKE ?", arrayOf("%zr-1%")),
        )
        assertEquals(listOf(item), byPerformer)
    }

    @Test
    fun activityAndTimeSlotsAreReadBack() {
        val activity = ContentActivityEntity(3, 1, "Panels", null, null, emptyList(), listOf("talk"))
        database.activityDao.insertActivities(arrayListOf(activity))
        database.timeSlotDao.replaceAll(arrayListOf(TimeSlotEntity(1, 7, "2026-05-01T00:00:00Z", "2026-05-01T10:00:00Z", null)))

        assertEquals(activity, database.activityDao.findById(3))
        assertEquals(listOf(activity), database.activityDao.getAllActivities())
        // single() also checks that exactly one slot belongs to schedule item 7.
        assertEquals("2026-05-01T10:00:00Z", database.timeSlotDao.getTimeSlotsForScheduleItem(7).single().startDateText)
    }

    @Test
    fun performerIsFoundByItsExactId() {
        val other = PerformerEntity("zr11", "ZalbeRo Eleven", null, null, 1, emptyList(), emptyList())
        val performer = PerformerEntity("zr_1", "ZalbeRo", null, null, 2, emptyList(), emptyList())
        // Under SQL LIKE, "_" matches any one character, so "zr11" would also match "zr_1". It is
        // inserted first, so the lookup must compare ids exactly to return the right performer.
        database.performerRepository.insertPerformers(arrayListOf(other, performer))

        assertEquals(performer, database.performerRepository.findPerformerById("zr_1"))
    }
}
