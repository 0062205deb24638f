package com.allevan.event.schedule

import testing.shown
import testing.fragments
import testing.startApp
import testing.waitFor
import testing.trackedEvents
import testing.sent
import androidx.core.view.descendants
import android.widget.Button
import android.widget.CheckBox
import android.widget.Checkable
import androidx.core.view.children
import androidx.core.view.isVisible
import app.favorites.FavoritesManager
import app.filterselector.FilterOptionView
import com.allevan.lorroren.counter.Counter
import com.allevan.lorroren.counter.CounterProvider
import com.allevan.event.schedule.ui.ScheduleListFragment
import context.GlobalContextHolder
import counters.CounterFactory
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * From the start: the "schedule" route link opens "Event.Schedule" on the first day of the
 * bundled event; the user picks the second day, filters it to shows, adds one to My Schedule (its
 * counter counts it), shows My Schedule alone and opens the item's detail.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleScreenTest {
    @Test
    fun scheduleChangesDayFiltersAndKeepsMySchedule() {
        val activity = startApp("schedule")
        val screen = waitFor { activity.shown<ScheduleListFragment>()?.takeIf { it.view != null } }
        waitForNames(screen, "Opening Ceremony", "Voice Acting Panel", "Sketch Jam")

        val days = (screen.datePicker.finite.getChildAt(0) as android.view.ViewGroup).children.filter { it.isVisible }.toList()
        assertEquals(listOf(true, false), days.map { (it as Checkable).isChecked })
        // The buttons ignore taps within a second of the start.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        // A finger on the day (its card), as a user taps it.
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { days[1].dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, days[1].width / 2f, days[1].height / 2f, 0)) }
        waitForNames(screen, "Voice Acting Panel: Encore", "Cosplay Contest")
        assertEquals(listOf(false, true), days.map { (it as Checkable).isChecked })
        // The checked day's card (its colour) shows it.
        assertEquals(listOf(false, true), days.map { android.R.attr.state_checked in (it as android.view.ViewGroup).getChildAt(0).drawableState })

        screen.filterBar.descendants.filterIsInstance<Button>().single().performClick()
        waitFor { filterOption(screen, "Shows") }.performClick()
        waitForNames(screen, "Cosplay Contest")

        val counter = GlobalContextHolder.resolve<CounterProvider>().resolve(Counter.Key("Event.MySchedule", 1), JsonObject(emptyMap()))!!
        val before = (runBlocking { counter.load() } as CounterFactory.Count).count
        val tracked = trackedEvents()
        rowCheckBox(screen, 0).performClick()
        val mySchedule = GlobalContextHolder.resolve<FavoritesManager<Long>>("MySchedule")
        waitFor { mySchedule.favoriteIds.takeIf { it == setOf(5L) } }
        // Tracked as the detail page's toggle tracks it (the reducer tracks it just after the add).
        assertEquals(listOf("my_schedule/add" to mapOf("item_id" to "5", "item_name" to "Cosplay Contest", "screen_name" to "schedule")),
            waitFor { tracked.map { it.sent() }.filter { it.first.startsWith("my_schedule") }.takeIf { it.isNotEmpty() } })
        // Home's My Schedule counter counts it.
        assertEquals(before + 1, (runBlocking { counter.load() } as CounterFactory.Count).count)
        filterOption(screen, "Shows")!!.performClick()
        screen.myScheduleToggle.performClick()
        waitForNames(screen, "Cosplay Contest")

        screen.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { activity.fragments().firstOrNull { it.javaClass.simpleName == "ScheduleItemDetailFragment" } }
        assertTrue(mySchedule.isFavorite(5L))

        // Back on the schedule: its screen shows again, with its day and My Schedule.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.shown<ScheduleListFragment>()?.takeIf { it.view != null && it.isResumed } }
        waitForNames(screen, "Cosplay Contest")
    }

    @Test
    fun theDaysAreTheEventsOnADeviceInAnotherTimeZone() {
        val zone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/Los_Angeles"))
        try {
            val screen = waitFor { startApp("schedule").shown<ScheduleListFragment>()?.takeIf { it.view != null } }
            waitForNames(screen, "Opening Ceremony", "Voice Acting Panel", "Sketch Jam")
            // The event's days in its own time zone (the core recipe's), not the device's.
            assertEquals(listOf("Fri", "9", "Sat", "10"), screen.datePicker.finite.descendants.filterIsInstance<android.widget.TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }.toList())
            // Its hours in the locale's short time style, as the timeline shows them.
            assertEquals("10:00 AM – 11:00 AM", (screen.adapter.currentList.first() as com.allevan.event.schedule.viewmodel.ScheduleListItem.ScheduleItem).timeLabel.replace('\u202F', ' '))
            // The item in progress (the list scrolls to it) is the one started before now, by the instant, not the device's clock.
            val now = java.time.ZonedDateTime.now(java.time.ZoneId.of("America/New_York"))
            val first = screen.adapter.currentList.first() as com.allevan.event.schedule.viewmodel.ScheduleListItem.ScheduleItem
            assertEquals(1, com.allevan.event.schedule.viewmodel.ScheduleListViewModel.findCurrentItemIndex(listOf(-3L, -1L, 1L, 5L).map { first.copy(timeSlot = first.timeSlot.copy(startDate = now.plusHours(it))) }))
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    /** On a device whose language the content brings, the rows and the timeline name their items and stages in it, as the detail pages do. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "fr")
    fun itsItemsAndStagesAreInTheDevicesLanguage() {
        testing.startController()
        waitFor { GlobalContextHolder.resolve<localization.LocalizationService>().getString("tabBar.home") }
        val folder = java.nio.file.Files.createTempDirectory("localization").toFile()
        java.io.File("src/main/content/initial-content/localization").copyRecursively(folder)
        folder.resolve("config.json").writeText("""{"defaultLocale": "en", "locales": ["en", "fr"]}""")
        folder.resolve("fr.json").writeText("""{"Voice Acting Panel": "Panel de doublage", "Panel Room 1": "Salle 1"}""")
        runBlocking { GlobalContextHolder.resolve<com.allevan.core.localization.recipe.Recipe>("recipe").loadConfigurationFrom(folder) }
        val (_, screen) = testing.startSchedule()
        waitForNames(screen, "Opening Ceremony", "Panel de doublage", "Sketch Jam")
        assertEquals("Salle 1", (screen.adapter.currentList[1] as com.allevan.event.schedule.viewmodel.ScheduleListItem.ScheduleItem).stageLabel)
    }

    @Test
    fun aRecreatedScheduleShowsMyScheduleStillOn() {
        GlobalContextHolder.resolve<FavoritesManager<Long>>("MySchedule").addFavorite(object : app.favorites.ItemIdProvider<Long> { override val itemId = 1L })
        val (controller, fragment) = testing.startSchedule()
        waitForNames(fragment, "Opening Ceremony", "Voice Acting Panel", "Sketch Jam")
        // The item in My Schedule shows its box ticked.
        assertTrue(rowCheckBox(fragment, 0).isChecked)
        fragment.myScheduleToggle.performClick()
        waitForNames(fragment, "Opening Ceremony")

        controller.recreate()
        val recreated = waitFor { controller.get().shown<ScheduleListFragment>()?.takeIf { it !== fragment && it.view != null } }
        waitForNames(recreated, "Opening Ceremony")
        assertTrue(waitFor { recreated.myScheduleToggle.isChecked.takeIf { it } })
    }

    private fun waitForNames(screen: ScheduleListFragment, vararg names: String) =
        assertEquals(names.toList(), waitFor { screen.adapter.currentList.map { (it as com.allevan.event.schedule.viewmodel.ScheduleListItem.ScheduleItem).name }.takeIf { it == names.toList() } })

    private fun filterOption(screen: ScheduleListFragment, label: String): FilterOptionView? =
        (screen.view as android.view.ViewGroup).children.filterIsInstance<android.widget.LinearLayout>()
            .flatMap { it.children }.filterIsInstance<FilterOptionView>().firstOrNull { it.descendants.any { v -> v is android.widget.TextView && v.text == label } }

    private fun rowCheckBox(screen: ScheduleListFragment, position: Int): CheckBox = waitFor {
        ShadowLooper.idleMainLooper()
        (screen.recyclerView.findViewHolderForAdapterPosition(position)?.itemView as? android.view.ViewGroup)
            ?.children?.filterIsInstance<CheckBox>()?.firstOrNull()
    }


}
