package app.event.activitydetail

import testing.startApp
import testing.waitFor
import android.widget.Button
import android.widget.TextView
import app.favorites.FavoritesManager
import app.favorites.ItemIdProvider
import com.allevan.lorroren.counter.Counter
import com.allevan.lorroren.counter.CounterProvider
import counters.CounterFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import com.allevan.floridasupercon.R
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start: the "schedule-item" route link opens "Event.ScheduleItemDetail" for the bundled
 * item of its query, with its time slot and stage. Its activity (3) joining My Activities adds the
 * activity's only schedule item to My Schedule (the automation); the toggle takes it out (the My
 * Schedule counter counts it) and back in; its stage opens the stage's link. The activity joins first
 * because the automations run on their own thread: a toggle tapped while they still react to an
 * earlier tap would race them. They follow My Activities only from when they collect it (both do
 * at the start, in the background), so the test waits for that before the activity joins.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleItemDetailTest {
    @Test
    fun theItemOpensAndItsToggleEditsMySchedule() {
        val myActivities = GlobalContextHolder.resolve<FavoritesManager<Long>>("MyActivities")
        waitFor { ((myActivities.favoritesFlow as MutableStateFlow<*>).subscriptionCount.value >= 2).takeIf { it } }
        val activity = startApp("schedule-item?scheduleItemId=5")

        val title = waitFor { activity.findViewById<TextView>(R.id.detailTitle)?.takeIf { it.text.isNotEmpty() } }
        assertEquals("Cosplay Contest", title.text.toString())
        assertEquals("Main Stage", activity.findViewById<TextView>(R.id.detailItemStage)!!.text.toString())
        assertEquals("2:00 PM – 4:00 PM", activity.findViewById<TextView>(R.id.detailItemTime)!!.text.toString().replace('\u202F', ' '))

        val mySchedule = GlobalContextHolder.resolve<FavoritesManager<Long>>("MySchedule")
        assertEquals("Add to My Schedule", activity.findViewById<Button>(R.id.detailMyScheduleToggle)!!.text.toString())
        myActivities.addFavorite(object : ItemIdProvider<Long> { override val itemId = 3L })
        val toggle = waitFor { activity.findViewById<Button>(R.id.detailMyScheduleToggle)!!.takeIf { it.text.toString() == "Remove from My Schedule" } }
        assertTrue(mySchedule.isFavorite(5L))
        val counter = GlobalContextHolder.resolve<CounterProvider>().resolve(Counter.Key("Event.MySchedule", 1), JsonObject(emptyMap()))!!
        val before = (runBlocking { counter.load() } as CounterFactory.Count).count
        toggle.performClick()
        assertTrue(!mySchedule.isFavorite(5L))
        assertEquals(before - 1, (runBlocking { counter.load() } as CounterFactory.Count).count)
        waitFor { activity.findViewById<Button>(R.id.detailMyScheduleToggle)!!.takeIf { it.text.toString() == "Add to My Schedule" } }

        activity.findViewById<Button>(R.id.detailMyScheduleToggle)!!.performClick()
        assertTrue(mySchedule.isFavorite(5L))

        // The bundled Main Stage links the map.
        activity.findViewById<TextView>(R.id.detailItemStage)!!.performClick()
        waitFor { activity.findViewById<android.view.View>(R.id.mapview) }
    }
}
