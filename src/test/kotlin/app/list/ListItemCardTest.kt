/*
 * Opens the "locations" route and finds its ListLayout fragment. It then reads the Compose
 * semantics of each grid cell to find the card and its title, and fires the card's click action
 * directly instead of a touch.
 */
package app.list

import testing.semanticsNodes
import testing.fragments
import testing.startApp
import testing.waitFor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.GridLayoutManager
import listlayout.ListLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.view.ViewGroup

/**
 * The bundled "locations" list is a grid: its cells are ListItemCards (the title a heading, the
 * card labelled with it), and a tapped card opens the item's location.
 */
@RunWith(RobolectricTestRunner::class)
class ListItemCardTest {

    @Test
    fun theLocationsGridShowsCardsThatOpenTheirItem() {
        val activity = startApp("locations")
        // Waits for a ListLayout whose view exists, because its view binding can only be read
        // after that.
        val list = waitFor { activity.fragments().firstOrNull { it is ListLayout && it.view != null } } as ListLayout
        val recycler = list.getViewBinding().recyclerView
        // Two spans: the grid shows two cards in each row.
        assertEquals(2, (recycler.layoutManager as GridLayoutManager).spanCount)

        val nodes = waitFor {
            (0 until recycler.childCount).map { (recycler.getChildAt(it) as ViewGroup).getChildAt(0) }.filterIsInstance<ComposeView>()
                .flatMap { it.semanticsNodes() }.takeIf { all -> all.any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Main Stage") } }
        }
        val card = nodes.first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Main Stage") }
        // The card and its title are separate nodes: one holds the content description, the other
        // holds the text that is marked as a heading.
        val title = nodes.first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text } == "Main Stage" }
        assertEquals(Unit, title.config.getOrNull(SemanticsProperties.Heading))

        // Invokes the card's OnClick semantics action; its Boolean result is ignored.
        card.config[SemanticsActions.OnClick].action!!()
        // ifEmpty turns an empty header into null, so waitFor keeps polling until the detail
        // fragment's header is filled in.
        assertEquals("Main Stage", waitFor { activity.fragments().filterIsInstance<app.locationdetail.ui.LocationDetailFragment>().firstOrNull()?.takeIf { it.view != null }?.binding?.header?.text?.toString()?.ifEmpty { null } })
    }
}
