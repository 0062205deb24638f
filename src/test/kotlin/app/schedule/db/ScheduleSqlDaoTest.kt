/*
 * Builds an in-memory Room EventDatabase with three schedule items, one stage and two time slots.
 * It checks that the joined DAO returns each item with its time slot and optional stage. Every
 * query shown drops item 8, which has no time slot. Missing stages come back as null.
 */
package app.schedule.db

import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import app.schedule2.ScheduleItemEntity
import app.schedule.util.toTimedScheduleItem
import app.stage.cache.StageEntity
import app.timeslot.TimeSlotEntity
import com.allevan.event.dao.EventDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class ScheduleSqlDaoTest {
    /**
     * Builds an entity with the given id, activity and stage, the name "Item id", and the
     * performers in the last list.
     */
    private fun item(id: Long, activityId: Long, stageId: Long?, vararg performers: String) =
        ScheduleItemEntity(id, activityId, stageId, "Item $id", null, null, emptyList(), emptyList(), performers.toList())

    @Test
    fun scheduleItemsComeJoinedWithTheirTimeSlotAndStage() {
        // allowMainThreadQueries lets the test call the DAOs directly on its own thread.
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventDatabase::class.java)
            .allowMainThreadQueries().build()
        // Item 7 belongs to activity 3 and stage 2 and lists p1. Item 8 belongs to activity 3 with
        // no stage. Item 9 belongs to activity 4 and lists p1 and p2.
        database.scheduleItemDao.insert(arrayListOf(item(7, 3, 2, "p1"), item(8, 3, null), item(9, 4, null, "p1", "p2")))
        database.stageDao.insertStages(arrayListOf(StageEntity(2, "Main stage", null, emptyList(), listOf("outdoor"), "stage/2", 1)))
        // Slot 1 belongs to item 7 and slot 2 to item 9; item 8 gets none.
        database.timeSlotDao.replaceAll(arrayListOf(
            TimeSlotEntity(1, 7, "2026-05-01T00:00:00Z", "2026-05-01T10:00:00+02:00", null),
            TimeSlotEntity(2, 9, "2026-05-02T00:00:00Z", "2026-05-02T12:00:00+02:00", null),
        ))
        val dao = database.scheduleJoinedDao

        // Item 8 has no time slot, so the inner join leaves it out.
        val ofActivity = dao.findByActivityId(3)
        assertEquals(listOf(7L), ofActivity.map { it.scheduleItem.id })
        assertEquals(1L, ofActivity[0].timeSlot.id)
        assertEquals("Main stage", ofActivity[0].stage?.name)
        assertEquals("stage/2", ofActivity[0].stage?.stageDetailLink)
        // As the screens read it: times parsed, the stage mapped.
        val timed = ofActivity[0].toTimedScheduleItem()
        // The start text carries its own offset, and the parsed start keeps hour 10 of it.
        assertEquals(10, timed.timeSlot.startDate!!.hour)
        // The stage's order comes from the last field of its entity, 1.
        assertEquals(1, timed.stage?.order)

        // Asking for 9, 7 and 8 yields only 7 and 9. A set is compared because the result's order
        // is not checked.
        val byIds = dao.findByIds(listOf(9, 7, 8))
        assertEquals(setOf(7L, 9L), byIds.map { it.scheduleItem.id }.toSet())
        // Item 9 has no stage id, so its joined stage is null.
        assertNull(byIds.first { it.scheduleItem.id == 9L }.stage)
        // The argument is a LIKE pattern; "%p1%" matches the performer lists of items 7 and 9.
        assertEquals(listOf(7L, 9L), dao.findByPerformerId("%p1%").map { it.scheduleItem.id }.sorted())
        // findByDate runs the raw query given to it, with the day passed as a bound argument. Only
        // item 9's slot has that day.
        assertEquals(listOf(9L), dao.findByDate(SimpleSQLiteQuery(
            "SELECT ScheduleItemEntity.* FROM TimeSlotEntity INNER JOIN ScheduleItemEntity ON TimeSlotEntity.scheduleItemId = ScheduleItemEntity.id WHERE TimeSlotEntity.dayOfEvent = ?",
            arrayOf("2026-05-02T00:00:00Z"),
        )).map { it.scheduleItem.id })
        database.close()
    }
}
