package app.filtering2

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import app.favorites.FavoritesManager
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.floridasupercon.R
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import theme.ThemeStore

/**
 * From the start: the "performers" route link opens the performers list ("Event.PerformersList")
 * with the bundled performers by order; a row's star adds the performer to My Performers and
 * prompts for reminders (the one-time prompt).
 */
@RunWith(RobolectricTestRunner::class)
class PerformersListTest {
    @Test
    fun theListShowsThePerformersAndAddingOnePromptsForReminders() {
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://performers"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()

        val list = waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == 3 && it.childCount > 1 } }
        assertEquals(listOf("Ada Voss", "Milo Trent", "Rina Kato"), (list.adapter as PerformersListAdapter).currentList.map { (it as ListItem.Card).name })

        ((list.getChildAt(1) as LinearLayout).getChildAt(1) as Button).performClick()
        assertTrue(GlobalContextHolder.resolve<FavoritesManager<String>>("ZalbeRo").isFavorite("p2"))
        waitFor { activity.findViewById<RadioGroup>(R.id.remindersRadioGroup) }
    }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Not shown")
    }
}
