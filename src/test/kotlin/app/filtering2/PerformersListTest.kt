/*
 * Opens the performers list through startApp and works on it through the RecyclerView's rows and
 * PerformersListAdapter.currentList. A star on a row is checked in the "ZalbeRo" favourites
 * manager and in the tracked events. The reminders prompt is then closed with back before the
 * filtering bar is used, and the search provider for "Event.Performers" is queried directly.
 */
package app.filtering2

import testing.startApp
import testing.trackedEvents
import testing.waitFor
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import app.favorites.FavoritesManager
import app.search3.SearchProvider
import com.allevan.lorroren.search.logic.SearchEntry
import com.allevan.lorroren.search.logic.SearchProviderKey
import com.allevan.floridasupercon.R
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBar
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start: the "performers" route link opens the performers list ("Event.PerformersList")
 * with the bundled performers by order; a row's star adds the performer to My Performers and
 * prompts for reminders (the one-time prompt), and the favourites button keeps only it; the performers search provider opens each one.
 */
@RunWith(RobolectricTestRunner::class)
class PerformersListTest {
    @Test
    fun theListShowsThePerformersAndAddingOnePromptsForReminders() {
        val tracked = trackedEvents()
        val activity = startApp("performers")

        // Three items plus more than one child view mean the adapter has its data and the second
        // row is laid out and can be tapped.
        val list = waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == 3 && it.childCount > 1 } }
        assertEquals(listOf("Ada Voss", "Milo Trent", "Rina Kato"), (list.adapter as PerformersListAdapter).currentList.map { (it as ListItem.Card).name })
        assertEquals("Back", activity.findViewById<com.allevan.lorroren.ui.views.navigationcontrols.KibaToolbar>(R.id.toolbar)!!.backButton.contentDescription)

        ((list.getChildAt(1) as LinearLayout).getChildAt(1) as Button).performClick()
        // The second row is the second performer by order, p2.
        assertTrue(GlobalContextHolder.resolve<FavoritesManager<String>>("ZalbeRo").isFavorite("p2"))
        assertTrue("$tracked", zalbero.AddToZalbeRoAnalytics("performers", "p2", "Milo Trent") in tracked)
        // The reminders radio group appearing shows that the prompt opened after the star.
        waitFor { activity.findViewById<RadioGroup>(R.id.remindersRadioGroup) }
        activity.onBackPressedDispatcher.onBackPressed()
        // After back, the list is looked up and awaited again, because the prompt covered it.
        val shown = waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == 3 } }
        (activity.findViewById<FilteringBar>(R.id.filteringBar)!!.getChildAt(0) as Button).performClick()
        // The filtering bar's first button keeps only favourites, so one card is left: the starred
        // one.
        assertEquals(listOf("Milo Trent"), waitFor { (shown.adapter as PerformersListAdapter).currentList.map { (it as ListItem.Card).name }.takeIf { it.size == 1 } })

        val search = GlobalContextHolder.resolve<SearchProvider>(SearchProviderKey("Event.Performers")).search(null)
        // With a null query the results end with the third performer, p3, whose route link carries
        // the id as a query parameter.
        assertEquals("performer?performerId=p3", (search.last().viewData as SearchEntry.ViewData.TitleSubtitle).routeLink)
    }
}
