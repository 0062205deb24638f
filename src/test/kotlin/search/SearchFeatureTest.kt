/*
 * Opens the search screen through a deep link and reads the results from the SearchAdapter's
 * currentList. Filtering finishes after the text changes, so each check waits in a looping waitFor
 * for the expected list, then asserts. The steps run in order on one screen: the blank query and
 * its text styles, a misspelt query, a query with no match, and then opening a result.
 */
package search

import testing.shown
import testing.startApp
import testing.waitFor
import testing.textSizePixels
import android.view.View
import android.widget.TextView
import app.locationdetail.ui.LocationDetailFragment
import com.allevan.floridasupercon.R
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import com.allevan.lorroren.search.logic.SearchEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import search.adapter.SearchLayoutAdapter

/**
 * The bundled "search" route ("LorroRen.Search" over the maps locations) from a deep link: a blank
 * query lists every location by title, a query keeps the fuzzy matches, no match shows the
 * empty-search image, and a tapped result opens its location.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFeatureTest {

    @Test
    fun theSearchRouteFindsLocationsAndOpensTheTappedOne() {
        val activity = startApp("search")
        val search = waitFor { activity.shown<SearchLayoutAdapter>()?.takeIf { it.view != null } }
        val list = search.getViewBinding().searchList
        val adapter = list.adapter as search.adapter.SearchAdapter

        // The takeIf waits until all three entries have arrived, and the titles must then match
        // this order exactly.
        assertEquals(listOf("Exhibit Hall", "Food Court", "Main Stage"), waitFor { titles(adapter).takeIf { it.size == 3 } })
        // Row 0 exists only after the list has been laid out.
        val name = waitFor { list.getChildAt(0)?.findViewById<TextView>(R.id.searchItemTitle) }
        // The preset's size, converted from sp to pixels, is compared with a tolerance of 0.01.
        assertEquals(TextStyle.Preset.headlineM.textSizePixels(), name.textSize, 0.01f)
        val subtitle = list.getChildAt(0).findViewById<TextView>(R.id.searchItemSubtitle)!!
        assertEquals(TextStyle.Preset.headlineS.textSizePixels(), subtitle.textSize, 0.01f)

        search.getViewBinding().searchField.setText("food cort")
        // "food cort" still finds "Food Court" and leaves out the two other titles.
        assertEquals(listOf("Food Court"), waitFor { titles(adapter).takeIf { it.size == 1 } })

        search.getViewBinding().searchField.setText("zzzz")
        // Waits until the list is empty and the image is visible together.
        waitFor { titles(adapter).takeIf { it.isEmpty() && search.getViewBinding().emptySearchImage.visibility == View.VISIBLE } }

        search.getViewBinding().searchField.setText("main stage")
        // singleOrNull stays null until exactly one entry is left, and the cast fails for any
        // other entry type.
        val entry = waitFor { adapter.currentList.singleOrNull() } as SearchEntry.ViewData.TitleSubtitle
        // Opens the entry through the fragment instead of tapping a row.
        search.open(entry)
        waitFor { activity.shown<LocationDetailFragment>() }
    }

    /**
     * A result of another entry type fails here with a ClassCastException.
     */
    private fun titles(adapter: search.adapter.SearchAdapter) =
        adapter.currentList.map { (it as SearchEntry.ViewData.TitleSubtitle).title }

}
