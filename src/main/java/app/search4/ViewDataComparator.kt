package app.search4

import com.allevan.lorroren.search.logic.SearchEntry

/**
 * Comparator class used to sort a list of [SearchEntry.ViewData]
 * */
internal class ViewDataComparator : Comparator<SearchEntry.ViewData> {
    override fun compare(
        o1: SearchEntry.ViewData,
        o2: SearchEntry.ViewData,
    ): Int {
        // Orders entries alphabetically by lowerCaseTitle. RankedEntryComparator uses the same
        // tiebreak.
        return compareValues(o1.lowerCaseTitle, o2.lowerCaseTitle)
    }
}
