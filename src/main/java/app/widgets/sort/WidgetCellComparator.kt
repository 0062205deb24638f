/*
 * Orders widget collection cells by ascending index; each compared value must be a
 * WidgetCollectionCellLayoutData, or the cast throws ClassCastException.
 */
package app.widgets.sort

import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import java.util.Comparator

class WidgetCellComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T,
    ): Int {
        return compareValues(
            (o1 as WidgetCollectionCellLayoutData).index,
            (o2 as WidgetCollectionCellLayoutData).index,
        )
    }
}
