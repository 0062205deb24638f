package activitieslist

import testing.startApp
import testing.trackedEvents
import testing.waitFor
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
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
 * From the start: the "activities" route link opens the activities list v1 ("Event.ActivitiesList"
 * version 1) with the bundled activities by order; a row's star adds it to My Activities (tracked), and the
 * filtering bar's favourites button keeps only those; the activities search provider opens each one, and so
 * does a tap on its row.
 */
@RunWith(RobolectricTestRunner::class)
class ActivitiesListTest {
    @Test
    fun theListShowsTheActivitiesAndItsFavourites() {
        val tracked = trackedEvents()
        val activity = startApp("activities")

        val list = waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == 4 && it.childCount > 1 } }
        assertEquals(listOf("Opening Ceremony", "Voice Acting Panel", "Cosplay Contest", "Sketch Jam"), names(list))
        // The top bar has the colours recipe's topBar background; its title and search icon its item colour (white).
        val toolbar = activity.findViewById<com.allevan.lorroren.ui.views.navigationcontrols.KibaToolbar>(R.id.toolbar)!!
        val white = android.graphics.Color.WHITE
        assertEquals(listOf<Any?>(0xFF1A237E.toInt(), white, android.graphics.PorterDuffColorFilter(white, android.graphics.PorterDuff.Mode.SRC_ATOP)),
            listOf((toolbar.background as? android.graphics.drawable.ColorDrawable)?.color, toolbar.titleView.currentTextColor, toolbar.trailingButton.colorFilter))

        ((list.getChildAt(1) as LinearLayout).getChildAt(1) as Button).performClick()
        assertTrue(GlobalContextHolder.resolve<FavoritesManager<Long>>("MyActivities").isFavorite(2L))
        assertTrue("$tracked", trackingevents.ActivityItemAddedEvent(2L, "activities", "Voice Acting Panel") in tracked)

        (activity.findViewById<FilteringBar>(R.id.filteringBar)!!.getChildAt(0) as Button).performClick()
        assertEquals(listOf("Voice Acting Panel"), waitFor { names(list).takeIf { it.size == 1 } })

        val search = GlobalContextHolder.resolve<SearchProvider>(SearchProviderKey("Event.Activities")).search(null)
        assertEquals("activity?activityId=4", (search.last().viewData as SearchEntry.ViewData.TitleSubtitle).routeLink)

        // A tap on the row opens its activity.
        waitFor { list.getChildAt(0)?.takeIf { list.childCount == 1 && ((it as LinearLayout).getChildAt(1) as Button).text.toString() == "★" } }.performClick()
        assertEquals("Voice Acting Panel", waitFor { activity.findViewById<TextView>(R.id.detailTitle)?.text?.toString()?.takeIf { it.isNotEmpty() } })
    }

    private fun names(list: RecyclerView) = (list.adapter as ActivitiesListAdapter).currentList.map { (it as ActivitiesListItem.Card).name }
}
