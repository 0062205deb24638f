package app.search4

import com.allevan.lorroren.search.logic.SearchEntry

/**
 * Comparator class used to sort a list of [Pair] of [Int] and [SearchEntry].
 * */
internal class ScoreComparator : Comparator<Pair<Int, SearchEntry>> {
    /**
     * Arguments are reversed: scores 90 and 70 give a negative result, so higher scores come
     * first.
     */
    override fun compare(
        o1: Pair<Int, SearchEntry>,
        o2: Pair<Int, SearchEntry>,
    ): Int {
        // Ordering from highest score to lowest
        return compareValues(o2.first, o1.first)
    }
}
