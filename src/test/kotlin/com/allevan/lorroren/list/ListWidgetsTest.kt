package com.allevan.lorroren.list

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import listlayout.ListLayout
import app.listing2.ListItems
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import theme.ThemeStore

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
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        RootViewStore().clearCurrentRoot()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://$link"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return waitFor { find(activity.supportFragmentManager)?.takeIf { it.view != null } }
    }

    private fun find(manager: FragmentManager): ListLayout? =
        manager.fragments.firstNotNullOfOrNull { it as? ListLayout ?: find(it.childFragmentManager) }

    private fun texts(view: View): List<String> = when (view) {
        is ComposeView -> ((view.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false).orEmpty())
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("Not shown")
    }
}
