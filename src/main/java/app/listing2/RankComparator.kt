/*
 * Orders list items by their order values using the given comparator; an argument that is not a
 * ListItem throws ClassCastException.
 */
package app.listing2

import app.listing2.ListItems.ListItem

class RankComparator<T>(
    private val delegate: Comparator<in Int?>,
) : Comparator<Any?> {
    override fun compare(
        o1: Any?,
        o2: Any?,
    ): Int {
        val a = o1 as ListItem
        val b = o2 as ListItem

        return delegate.compare(a.order, b.order)
    }
}
