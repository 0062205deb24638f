package app.event.activitydetail

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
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
 * From the start: the "performer" route link opens "Event.PerformerDetail" for the bundled performer
 * of its query with a row for each schedule item it appears in; its button adds it to the favourite
 * performers ("ZalbeRo").
 */
@RunWith(RobolectricTestRunner::class)
class PerformerDetailTest {
    @Test
    fun thePerformerOpensWithItsItemsAndTogglesItsFavourite() {
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://performer?performerId=p1"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()

        // Ada Voss appears in the opening ceremony and both voice acting panels.
        waitFor { activity.findViewById<LinearLayout>(R.id.detailItems)?.takeIf { it.childCount == 3 } }
        assertEquals("Ada Voss", activity.findViewById<TextView>(R.id.detailTitle)!!.text.toString())
        assertEquals("Voice actor", activity.findViewById<TextView>(R.id.detailSubtitle)!!.text.toString())

        val favourite = activity.findViewById<Button>(R.id.detailFavoriteToggle)!!
        assertEquals("Add to My Performers", favourite.text.toString())
        favourite.performClick()
        assertTrue(GlobalContextHolder.resolve<FavoritesManager<String>>("ZalbeRo").isFavorite("p1"))
        waitFor { activity.findViewById<Button>(R.id.detailFavoriteToggle)!!.takeIf { it.text.toString() == "Remove from My Performers" } }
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
