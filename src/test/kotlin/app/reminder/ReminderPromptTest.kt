/*
 * Starts the app, waits for its root view state, then calls ReminderPrompt.promptOnce twice. After
 * each call it counts the reminder radio groups across the whole fragment tree. The stored
 * promptShown flag is read through the project's keys to confirm the first call recorded it.
 */
package app.reminder

import testing.startApp
import testing.waitFor
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.localstorage.ProjectLocalStorage
import com.allevan.floridasupercon.R
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import storage.StorageSettingsFactory

/**
 * From the start: the one-time prompt opens the event recipe's reminders link over the root
 * layout once; a second call opens nothing more.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderPromptTest {
    @Test
    fun thePromptOpensTheRemindersPickerOnce() {
        val projectKeys = GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys
        val activity = startApp()
        // waitFor returns once the lambda gives a non-null value, here once the root state exists
        // for the prompt to open over.
        waitFor { RootViewStore.rootState.value }

        val prompt = GlobalContextHolder.resolve<ReminderPrompt>()
        prompt.promptOnce()
        // takeIf turns an empty list into null, so polling continues until a picker is found.
        waitFor { find(activity.supportFragmentManager).takeIf { it.isNotEmpty() } }
        assertTrue(StorageSettingsFactory.create(projectKeys).promptShown.get())

        prompt.promptOnce()
        // Idling the main looper repeatedly gives a second picker every chance to appear before
        // the count is checked.
        repeat(20) { ShadowLooper.idleMainLooper() }
        assertEquals(1, find(activity.supportFragmentManager).size)
        // One picker was pushed: back leaves none.
        activity.onBackPressedDispatcher.onBackPressed()
        // true.takeIf is non-null only once no picker remains, which ends the wait.
        waitFor { true.takeIf { find(activity.supportFragmentManager).isEmpty() } }
    }

    /**
     * Walks each fragment and, recursively, its child fragments. distinct keeps the same view from
     * being counted twice.
     */
    private fun find(manager: FragmentManager): List<RadioGroup> = manager.fragments.flatMap { fragment: Fragment ->
        listOfNotNull(fragment.view?.findViewById<RadioGroup>(R.id.remindersRadioGroup)) + find(fragment.childFragmentManager)
    }.distinct()
}
