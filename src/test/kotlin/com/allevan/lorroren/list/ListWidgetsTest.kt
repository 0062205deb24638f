package com.allevan.lorroren.list

import testing.shown
import testing.startApp
import testing.waitFor
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.allevan.lorroren.rootview.RootViewStore
import listlayout.ListLayout
import app.listing2.ListItems
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start, a list shows its widget cells between its items ("locations"), and its empty
 * page's widget collection ("my-locations" with no location added), both text widgets of the
 * bundled links recipe.
 */
@RunWith(RobolectricTestRunner::class)
class ListWidgetsTest {

    @Test
    fun aListShowsItsWidgetCellsBetweenItsItems() {
        val list = start("locations")
        val rows = waitFor { list.adapter.currentList.takeIf { it.size > 1 } }
        assertTrue(rows[0] is ListItems.ListItem)
        assertTrue(rows[1] is ListLayout.ItemsAdapter.Cell)
        waitFor { texts(list.getViewBinding().recyclerView).takeIf { "Tip: add the places you like to My Locations from their page." in it } }
    }

    @Test
    fun anEmptyListShowsItsEmptyPagesWidgets() {
        val list = start("my-locations")
        waitFor { texts(list.getViewBinding().emptyViewWidgets).takeIf { "Open a location and tap \"Add to my locations\" to keep it here." in it } }
    }

    private fun start(link: String): ListLayout {
        RootViewStore().clearCurrentRoot()
        val activity = startApp(link)
        return waitFor { activity.shown<ListLayout>()?.takeIf { it.view != null } }
    }


    private fun texts(view: View): List<String> = when (view) {
        is ComposeView -> ((view.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false).orEmpty())
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
