/*
 * Orders cell layout data by index, lowest first.
 */
package widgets.indexed

import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData

class WidgetCellComparator : Comparator<WidgetCollectionCellLayoutData> {
    /**
     * Equal indices compare as 0, so a stable sort keeps their previous relative order.
     */
    override fun compare(o1: WidgetCollectionCellLayoutData, o2: WidgetCollectionCellLayoutData): Int =
            compareValues(o1.index, o2.index)
}
