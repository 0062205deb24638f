package app.reminder

import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.floridasupercon.R
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import storage.StorageSettingsFactory
import theme.ThemeStore

/**
 * From the start: the one-time prompt opens the event recipe's reminders link over the root
 * layout once; a second call opens nothing more.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderPromptTest {
    @Test
    fun thePromptOpensTheRemindersPickerOnce() {
        val projectKeys = GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys
        val onboarding = ThemeStore(projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { RootViewStore.rootState.value }

        val prompt = GlobalContextHolder.resolve<ReminderPrompt>()
        prompt.promptOnce()
        waitFor { find(activity.supportFragmentManager).takeIf { it.isNotEmpty() } }
        assertTrue(StorageSettingsFactory.create(projectKeys).promptShown.get())

        prompt.promptOnce()
        repeat(20) { ShadowLooper.idleMainLooper() }
        assertEquals(1, find(activity.supportFragmentManager).size)
    }

    private fun find(manager: FragmentManager): List<RadioGroup> = manager.fragments.flatMap { fragment: Fragment ->
        listOfNotNull(fragment.view?.findViewById<RadioGroup>(R.id.remindersRadioGroup)) + find(fragment.childFragmentManager)
    }.distinct()

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Not shown")
    }
}
