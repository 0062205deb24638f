/*
 * Compares list items only by their order values, delegating that comparison to the wrapped b_2.
 */
package app.schedule

import app.listing.LocationListRow.ListItem
import java.util.Comparator

class OrderComparator<T>(private val comparator: hv.b_2) : Comparator<ListItem> {
    override fun compare(o1: ListItem, o2: ListItem): Int {
        return comparator.compare(o1.order, o2.order)
    }
}
