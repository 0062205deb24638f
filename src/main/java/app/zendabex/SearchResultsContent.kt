/*
 * Adds the search results to a lazy list. It passes the result count, a ResultIndexLookup over the
 * same list, and a tracked item content built from the results, the click callback and the whole
 * search state. An empty list gives a count of zero.
 */
package app.zendabex

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.allevan.zendabex.map.viewmodel.ZendaBexState

class SearchResultsContent(
    val searchState: ZendaBexState.SearchState,
    val onResultClick: (ZendaBexState.SearchState.SearchResult) -> Unit
) : (e0.d0_2) -> Unit {
    override fun invoke(lazyListScope: e0.d0_2) {
        val searchState = this.searchState
        val results = searchState.results
        val size1 = results.size
        val dims = ResultIndexLookup(results)
        val itemContent = SearchResultsItemContent(results, onResultClick, searchState)
        lazyListScope.a(size1, dims, ComposableLambdaImpl(2039820996, true, itemContent))
    }
}
