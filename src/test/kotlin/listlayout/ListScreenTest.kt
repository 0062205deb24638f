package listlayout

import testing.fragments
import testing.startApp
import testing.waitFor
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.descendants
import app.filterselector.FilterOptionView
import com.allevan.floridasupercon.R
import app.locationdetail.ui.LocationDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The bundled "locations" route (a ListScreenRoute, "Maps.LocationsList" version 2) from a deep
 * link: the locations by rank then title; the "Area" checkbox filter keeps the checked tags (OR),
 * unchecking all shows every item again; a tapped item opens its location, and back from it the list is where it was scrolled to.
 */
@RunWith(RobolectricTestRunner::class)
class ListScreenTest {

    @Test
    fun theLocationsListFiltersByItsCheckboxesAndOpensTheTappedItem() {
        val activity = startApp("locations")
        val list = waitFor { activity.fragments().firstOrNull { it is ListLayout && it.view != null } } as ListLayout
        val binding = list.getViewBinding()

        assertEquals(listOf("Food Court", "Main Stage", "Exhibit Hall"), waitFor { titles(list).takeIf { it.size == 3 } })

        (binding.filteringBar.getChildAt(0) as Button).performClick()
        option(list, "Food").performClick()
        assertEquals(listOf("Food Court"), waitFor { titles(list).takeIf { it.size == 1 } })
        // A checked box shows on the light row (the placeholder box is white, tinted by state).
        val tint = option(list, "Food").findViewById<CheckBox>(R.id.filter_item_cb)!!.buttonTintList!!
        assertNotEquals(android.graphics.Color.WHITE, tint.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
        option(list, "Stages").performClick()
        assertEquals(listOf("Food Court", "Main Stage"), waitFor { titles(list).takeIf { it.size == 2 } })
        assertEquals("Area (2)", (binding.filteringBar.getChildAt(0) as Button).text.toString())

        option(list, "Food").performClick()
        option(list, "Stages").performClick()
        waitFor { titles(list).takeIf { it.size == 3 && binding.emptyView.visibility == View.GONE } }

        binding.recyclerView.scrollBy(0, 60)
        val scrolled = waitFor { binding.recyclerView.computeVerticalScrollOffset().takeIf { it > 0 } }
        list.open(list.adapter.items.first { it.title == "Main Stage" })
        assertEquals("Main Stage", waitFor { activity.fragments().filterIsInstance<LocationDetailFragment>().firstOrNull()?.takeIf { it.view != null }?.binding?.header?.text?.toString()?.ifEmpty { null } })

        // Back from the item, the list is where it was scrolled to.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(scrolled, waitFor { list.takeIf { it.isResumed }?.getViewBinding()?.recyclerView?.computeVerticalScrollOffset() })
    }

    private fun titles(list: ListLayout) = list.adapter.items.map { it.title }

    private fun option(list: ListLayout, label: String): FilterOptionView {
        val options = list.getViewBinding().filterOptions
        return (0 until options.childCount).map { options.getChildAt(it) }.filterIsInstance<FilterOptionView>().first { it.descendants.any { v -> v is TextView && v.text == label } }
    }
}
