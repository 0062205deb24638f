/*
 * Keys each cell's resolved widget items by the cell's index, in ascending order.
 */
package com.allevan.lorroren.widgets.ui.widgetcollection.integration

import app.widgets3.WidgetRegistry

internal fun WidgetCollectionData.toLayoutData() = WidgetCollectionCellLayoutData(index, collection)

/**
 * Converts list of widgetcollection layout data into grouped WidgetItems.
 */
internal fun List<WidgetCollectionCellLayoutData>.groupWidgetsByCell(
    widgetResolver: WidgetRegistry,
): LinkedHashMap<Int, List<WidgetCollectionView.WidgetItem>> {
    val cells = linkedMapOf<Int, List<WidgetCollectionView.WidgetItem>>()
    // Duplicate indices keep their first entry, and sorting fixes the map's order. For example,
    // indices 3, 1, 3 give the keys 1 and 3.
    distinctBy { it.index }.sortedBy { it.index }.forEach { data ->
        val items = data.collection.widgets.toWidgetItems(widgetResolver)
        // Cells that resolve to no items are left out, so the keys can skip indices.
        if (items.isNotEmpty()) {
            cells[data.index] = items
        }
    }
    return cells
}
