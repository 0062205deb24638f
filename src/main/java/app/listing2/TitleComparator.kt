/*
 * Orders list items by rank first and breaks ties by title lowercased in the given locale, so with
 * equal ranks "apple" comes before "Banana", though raw comparison would put it after.
 */
package app.listing2

import app.listing2.ListItems.ListItem

import java.util.Locale

class TitleComparator<T>(
    private val rankComparator: RankComparator<ListItem>,
    private val locale: Locale,
) : Comparator<Any?> {
    override fun compare(
        o1: Any?,
        o2: Any?,
    ): Int {
        val c = rankComparator.compare(o1, o2)

        return if (c != 0) {
            c
        } else {
            val a = (o1 as ListItem).title.lowercase(locale)
            val b = (o2 as ListItem).title.lowercase(locale)

            compareValues(a, b)
        }
    }
}
