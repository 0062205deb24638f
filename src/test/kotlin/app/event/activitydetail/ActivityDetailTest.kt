/*
 * Opens the activity detail screen through startApp, then checks its texts and its two toggles
 * against the FavoritesManagers that GlobalContextHolder resolves by name. The second test runs
 * under the French qualifier and swaps in localization content that translates the activity's
 * name. It then checks that the screen shows the French name while the tracked screen view keeps
 * the English one.
 */
package app.event.activitydetail

import testing.startApp
import testing.sent
import testing.startController
import testing.trackedEvents
import android.content.Intent
import android.net.Uri
import com.allevan.core.localization.recipe.Recipe
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import localization.LocalizationService
import org.robolectric.annotation.Config
import testing.waitFor
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.favorites.FavoritesManager
import com.allevan.floridasupercon.R
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start: the "activity" route link opens "Event.ActivityDetail" for the bundled activity
 * of its query with one row a schedule item; its button adds it to My Activities, a row's toggle
 * adds that item to My Schedule.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityDetailTest {
    @Test
    fun theActivityOpensWithItsItemsAndTogglesItsFavourites() {
        val activity = startApp("activity?activityId=2")

        // Two item rows mean the activity's data has been bound, so the texts below can be read
        // right away.
        val rows = waitFor { activity.findViewById<LinearLayout>(R.id.detailItems)?.takeIf { it.childCount == 2 } }
        assertEquals("Voice Acting Panel", activity.findViewById<TextView>(R.id.detailTitle)!!.text.toString())
        assertEquals("Behind the microphone", activity.findViewById<TextView>(R.id.detailSubtitle)!!.text.toString())

        // The screen writes to this manager, which is resolved by the "MyActivities" key.
        val myActivities = GlobalContextHolder.resolve<FavoritesManager<Long>>("MyActivities")
        val favourite = activity.findViewById<Button>(R.id.detailFavoriteToggle)!!
        assertEquals("Add to My Activities", favourite.text.toString())
        // isFavorite is checked right after the click, but the button's new label is awaited,
        // because the label changes later.
        favourite.performClick()
        assertTrue(myActivities.isFavorite(2L))
        waitFor { activity.findViewById<Button>(R.id.detailFavoriteToggle)!!.takeIf { it.text.toString() == "Remove from My Activities" } }

        // The first row is the earliest item, the panel (2); its toggle puts it in My Schedule.
        val firstRow = waitFor { activity.findViewById<LinearLayout>(R.id.detailItems)?.getChildAt(0) }
        // Schedule items are kept in a separate "MySchedule" manager; the id 2 checked here
        // belongs to the item, not to the activity.
        firstRow.findViewById<Button>(R.id.detailMyScheduleToggle)!!.performClick()
        assertTrue(GlobalContextHolder.resolve<FavoritesManager<Long>>("MySchedule").isFavorite(2L))
        // Toggling a row's favourite leaves the number of rows unchanged.
        assertEquals(2, rows.childCount)
    }

    @Test
    @Config(qualifiers = "fr")
    fun itsScreenViewNamesTheActivityInTheContentsDefaultLocale() {
        // Events are collected from this point on, so the screen view sent after the redirect
        // lands in this list.
        val tracked = trackedEvents()
        val controller = startController()
        val activity = controller.get()
        // Waits until the localization service answers for a known key, so the bundled content is
        // loaded before the test replaces it.
        waitFor { GlobalContextHolder.resolve<LocalizationService>().getString("tabBar.home") }
        // Content that brings French, which names the activity otherwise; English stays its default.
        val folder = Files.createTempDirectory("localization").toFile()
        // The copy starts from the bundled localization folder, so only config.json and fr.json
        // differ; loading the copy leaves the project's own files unchanged.
        File("src/main/content/initial-content/localization").copyRecursively(folder)
        folder.resolve("config.json").writeText("""{"defaultLocale": "en", "locales": ["en", "fr"]}""")
        folder.resolve("fr.json").writeText("""{"Voice Acting Panel": "Panel de doublage"}""")
        // The recipe has to load the new folder before the route opens, so the French text is in
        // place when the screen binds.
        runBlocking { GlobalContextHolder.resolve<Recipe>("recipe").loadConfigurationFrom(folder) }
        runBlocking { activity.viewModel.redirect(Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://activity?activityId=2"))) }
        waitFor { activity.findViewById<TextView>(R.id.detailTitle)?.takeIf { it.text.toString() == "Panel de doublage" } }
        // sent() gives a pair whose second part holds the event's parameters; the first event that
        // carries "content_name" must hold the English name from the default locale.
        assertEquals("Voice Acting Panel", waitFor { tracked.firstNotNullOfOrNull { it.sent().second["content_name"] } })
        // This test started the controller itself with startController, so it also tears it down
        // here.
        controller.pause().stop().destroy()
    }
}
