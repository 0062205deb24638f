package app.search4

import com.allevan.lorroren.search.logic.SearchEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import me.xdrop.fuzzywuzzy.FuzzySearch

/**
 * A [Flow] that transforms the query using the entries from the [SearchViewModel].
 * A blank query gives all entries sorted by title, any other query the matching entries sorted by score.
 * */
internal class SearchedEntriesFlow(
    upstream: MutableStateFlow<String>,
    private val viewModel: SearchViewModel,
) : Flow<List<SearchEntry.ViewData>> {
    private val upstream: Flow<String> = upstream

    /**
     * Each collector runs its own collection. Every new query value ranks all entries again.
     */
    override suspend fun collect(collector: FlowCollector<List<SearchEntry.ViewData>>) {
        upstream.collect { value ->
            val entries = viewModel.entries
            // After trimming, a whitespace-only query counts as blank and returns every entry.
            val query = value.trim()
            val result = if (query.isBlank()) {
                entries.map { it.viewData }.sortedWith(ViewDataComparator())
            } else {
                val scoreComparator = ScoreComparator()
                // Only the best match above the cutoff of 60 counts. An entry with no match
                // scoring that high, or with no matches, is dropped.
                val rankedViewData = entries.mapNotNull { entry ->
                    FuzzySearch.extractSorted(query, entry.matches, 60).firstOrNull()?.let { Pair(it.score, entry) }
                }.sortedWith(RankedEntryComparator(scoreComparator)).map { it.second.viewData }
                rankedViewData
            }
            collector.emit(result)
        }
    }
}
