/*
 * Grants the notification permission, puts item 5 in the "MySchedule" favorites and starts the app
 * on the "reminders" route. It then reads the offered intervals from the radio group, picks one
 * and waits for two results. The first is that the stored lead time reflects the choice. The
 * second is that reminder work tagged "tag.scheduleReminders" is enqueued in WorkManager.
 */
package app.reminder

import testing.startApp
import testing.waitFor
import android.Manifest
import testing.textSizePixels
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.favorites.FavoritesManager
import app.favorites.ItemIdProvider
import app.localstorage.ProjectLocalStorage
import com.allevan.floridasupercon.R
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.toAppPreferences
import java.util.concurrent.TimeUnit

/**
 * From the start: the "reminders" route link opens "Event.ScheduleReminders" with the bundled
 * intervals; choosing one stores the lead time and the My Schedule item's reminder is scheduled.
 */
@RunWith(RobolectricTestRunner::class)
class RemindersScreenTest {
    @Test
    fun choosingAnIntervalSchedulesTheReminder() {
        val application = RuntimeEnvironment.getApplication()
        // The permission is granted before the app starts, so the app runs as it would with
        // notifications allowed.
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Puts one item in My Schedule so there is something to schedule a reminder for.
        GlobalContextHolder.resolve<FavoritesManager<Long>>("MySchedule").addFavorite(object : ItemIdProvider<Long> { override val itemId = 5L })
        val activity = startApp("reminders")
        // find returns a group only once it has children, so the wait ends when the options are
        // filled in, or after the 60 limit.
        val group = waitFor(60) { find(activity.supportFragmentManager) }
        val options = (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() }
        assertEquals(listOf("5 minutes before", "15 minutes before", "30 minutes before"), options)
        // The option text size must match the bodyXL preset in pixels, within 0.01.
        assertEquals(TextStyle.Preset.bodyXL.textSizePixels(), (group.getChildAt(0) as RadioButton).textSize, 0.01f)

        (group.getChildAt(2) as RadioButton).performClick()
        // Polls the stored lead minutes until they read 30, the value of the third option chosen
        // above.
        waitFor(60) { GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys.toAppPreferences().leadMinutesSetting.get()?.takeIf { it == 30 } }
        waitFor(60) {
            // get waits at most 5 seconds per query. The outer wait repeats until some work under
            // the tag is ENQUEUED.
            WorkManager.getInstance(application).getWorkInfosByTag("tag.scheduleReminders").get(5, TimeUnit.SECONDS)
                .takeIf { infos -> infos.any { it.state == WorkInfo.State.ENQUEUED } }
        }
    }

    /**
     * A depth-first search that returns the first reminders group with children, checking a
     * fragment's own view before its child fragments.
     */
    private fun find(manager: FragmentManager): RadioGroup? = manager.fragments.firstNotNullOfOrNull { fragment: Fragment ->
        fragment.view?.findViewById<RadioGroup>(R.id.remindersRadioGroup)?.takeIf { it.childCount > 0 } ?: find(fragment.childFragmentManager)
    }
}
