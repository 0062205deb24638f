/*
 * Sorts list items by the wrapped order comparator first.
 */
package app.schedule

import app.listing.LocationListRow.ListItem
import com.allevan.maps.locationlist.LocationListViewModel
import java.util.Comparator

class NameComparator<T>(
    private val comparator: OrderComparator<T>,
    private val locationList: LocationListViewModel
) : Comparator<ListItem> {
    override fun compare(o1: ListItem, o2: ListItem): Int {
        val locale = locationList.locale
        return comparator.compare(o1, o2)
            .takeIf {
                // Zero means equal order, so the lowercased names in the list's locale decide; for
                // example, equal order with "b" and "A" puts "A" first.
                it != 0
            } ?: o1.name.lowercase(locale).compareTo(o2.name.lowercase(locale))
    }
}
