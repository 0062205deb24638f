/*
 * Binds one search provider under a SearchProviderKey and lists a second key with no binding. It
 * builds a SearchViewModel with a ConditionSetChecker from ConditionsAssembly. Each query is set
 * on the view model, and the first emission of SearchedEntriesFlow gives the ranked titles. The
 * unbound key contributes no entries, so only the three bound entries ever come back.
 */
package app.search4

import app.conditions2.ConditionSetChecker
import app.logging.Logger
import app.logging.Logger2
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.search3.SearchProvider
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.lorroren.search.logic.SearchEntry
import com.allevan.lorroren.search.logic.SearchProviderInfo
import com.allevan.lorroren.search.logic.SearchProviderKey
import context.GlobalContextHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchViewModelTest {
    /**
     * Each entry is searched by its title alone and shown with it, with a route built from the
     * title.
     */
    private fun entry(title: String) =
        SearchEntry(listOf(title), SearchEntry.ViewData.TitleSubtitle(title, null, null, "route://$title"))

    /**
     * Returns the same entries whatever parameters it is given, so any ordering comes from the
     * view model.
     */
    class Performers(private val entries: List<SearchEntry>) : SearchProvider {
        override fun search(element: JsonElement?): List<SearchEntry> = entries
    }

    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun entriesOfTheResolvedProvidersAreRankedByTheQuery() {
        val key = SearchProviderKey("Test.Performers")
        val registry = ScopeRegistry()
        // PROVIDER scope, tagged with the provider key that the view model looks up.
        registry.bind(SearchProvider::class, BindingScope.PROVIDER, key) {
            Performers(listOf(entry("Zed Band"), entry("Alpha Quartet"), entry("Alpha Trio")))
        }
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())
        // A provider whose key is not bound adds no entries.
        val providers = listOf(SearchProviderInfo(key), SearchProviderInfo(SearchProviderKey("Test.Missing")))
        // Logger2 and the conditions assembly are registered before ConditionSetChecker is
        // resolved from the holder.
        registry.bind(Logger2::class, BindingScope.SINGLETON, Unit) { Logger() }
        registry.add(ConditionsAssembly())
        val viewModel = SearchViewModel(providers, GlobalContextHolder.resolve<ConditionSetChecker>())

        // Sets the query, then takes the first list that SearchedEntriesFlow emits for it and maps
        // it to titles.
        val titles = { query: String ->
            viewModel.query.value = query
            runBlocking { SearchedEntriesFlow(viewModel.query, viewModel).first() }
                .map { (it as SearchEntry.ViewData.TitleSubtitle).title }
        }
        // A blank query keeps every entry, ordered by title rather than in the provider's order.
        assertEquals(listOf("Alpha Quartet", "Alpha Trio", "Zed Band"), titles("  "))
        // Only the top result is checked; "alpha trio" must rank Alpha Trio above Alpha Quartet.
        assertEquals("Alpha Trio", titles("alpha trio").first())
        assertEquals(listOf("Zed Band"), titles("zed"))
    }
}
