package app.search4

import com.allevan.lorroren.search.logic.SearchEntry

/**
 * Comparator class used to sort a list of [Pair] of [Int] and [SearchEntry].
 * */
internal class RankedEntryComparator(val scoreComparator: ScoreComparator) : Comparator<Pair<Int, SearchEntry>> {
    override fun compare(
        o1: Pair<Int, SearchEntry>,
        o2: Pair<Int, SearchEntry>,
    ): Int {
        // Score decides first. Two entries both scoring 80 fall back to title order.
        val scoreDiff = scoreComparator.compare(o1, o2)
        return if (scoreDiff != 0) {
            scoreDiff
        } else {
            compareValues(o1.second.viewData.lowerCaseTitle, o2.second.viewData.lowerCaseTitle)
        }
    }
}
