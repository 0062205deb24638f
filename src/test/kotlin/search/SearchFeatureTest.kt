package search

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.locationdetail.ui.LocationDetailFragment
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import com.allevan.lorroren.search.logic.SearchEntry
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import search.adapter.SearchLayoutAdapter
import theme.ThemeStore

/**
 * The bundled "search" route ("LorroRen.Search" over the maps locations) from a deep link: a blank
 * query lists every location by title, a query keeps the fuzzy matches, no match shows the
 * empty-search image, and a tapped result opens its location.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFeatureTest {

    @Test
    fun theSearchRouteFindsLocationsAndOpensTheTappedOne() {
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://search"))).setup().get()
        val search = waitFor { find<SearchLayoutAdapter>(activity.supportFragmentManager)?.takeIf { it.view != null } }
        val list = search.getViewBinding().searchList
        val adapter = list.adapter as search.adapter.SearchAdapter

        assertEquals(listOf("Exhibit Hall", "Food Court", "Main Stage"), waitFor { titles(adapter).takeIf { it.size == 3 } })

        search.getViewBinding().searchField.setText("food cort")
        assertEquals(listOf("Food Court"), waitFor { titles(adapter).takeIf { it.size == 1 } })

        search.getViewBinding().searchField.setText("zzzz")
        waitFor { titles(adapter).takeIf { it.isEmpty() && search.getViewBinding().emptySearchImage.visibility == View.VISIBLE } }

        search.getViewBinding().searchField.setText("main stage")
        val entry = waitFor { adapter.currentList.singleOrNull() } as SearchEntry.ViewData.TitleSubtitle
        search.open(entry)
        waitFor { find<LocationDetailFragment>(activity.supportFragmentManager) }
    }

    private fun titles(adapter: search.adapter.SearchAdapter) =
        adapter.currentList.map { (it as SearchEntry.ViewData.TitleSubtitle).title }

    private inline fun <reified T : Fragment> find(manager: FragmentManager): T? = all(manager).firstOrNull { it is T } as T?

    private fun all(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("Not shown")
    }
}
