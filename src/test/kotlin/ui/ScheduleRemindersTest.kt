package ui

import android.Manifest
import androidx.work.impl.WorkManagerImpl
import testing.startController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.favorites.FavoritesManager
import app.favorites.ItemIdProvider
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * From the start: with notifications allowed and a lead time chosen, adding an item of the bundled
 * event to My Schedule schedules its reminder through WorkManager; choosing no reminder cancels it.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleRemindersTest {
    @Test
    fun addingAnItemToMyScheduleSchedulesItsReminder() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val reminders = GlobalContextHolder.resolve<ScheduleReminders>()
        reminders.setLeadMinutes(15)
        GlobalContextHolder.resolve<FavoritesManager<Long>>("MySchedule").addFavorite(object : ItemIdProvider<Long> { override val itemId = 5L })

        // Each change reschedules: the earlier requests are cancelled, one stays enqueued.
        val work = waitForWork(application) { infos -> infos.any { it.state == WorkInfo.State.ENQUEUED } }
        assertEquals(1, work.count { it.state == WorkInfo.State.ENQUEUED })

        // A second start reschedules it once its content, strings too, is applied: the title is localized, not the label's key.
        testing.startAgain()
        startController()
        val rescheduled = waitForWork(application) { infos -> infos.any { it.state == WorkInfo.State.ENQUEUED && it.id !in work.map { it.id } } }
            .single { it.state == WorkInfo.State.ENQUEUED }
        val title = java.util.concurrent.CompletableFuture.supplyAsync { WorkManagerImpl.getInstance(application).workDatabase.workSpecDao().getWorkSpec(rescheduled.id.toString())!!.input.getString("key.title")!! }.get()
        assertTrue(title, !title.startsWith("event.reminders"))

        // No reminder: the scheduled ones are cancelled.
        reminders.setLeadMinutes(-1)
        assertTrue(waitForWork(application) { infos -> infos.none { it.state == WorkInfo.State.ENQUEUED } }.isNotEmpty())
    }

    private fun waitForWork(application: android.content.Context, until: (List<WorkInfo>) -> Boolean): List<WorkInfo> {
        var infos: List<WorkInfo> = emptyList()
        repeat(1200) {
            ShadowLooper.idleMainLooper()
            infos = WorkManager.getInstance(application).getWorkInfosByTag("tag.scheduleReminders").get(5, TimeUnit.SECONDS)
            if (until(infos)) return infos
            Thread.sleep(50)
        }
        throw AssertionError("Reminder work: ${infos.map { it.state }}")
    }
}
