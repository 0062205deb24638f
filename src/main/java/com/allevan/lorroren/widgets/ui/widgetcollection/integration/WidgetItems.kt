/*
 * Converts widget configuration entries into view items in input order, resolving each entry's
 * data through the registry, while each item keeps the entry's key and condition set.
 */
package com.allevan.lorroren.widgets.ui.widgetcollection.integration

import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import context.GlobalContextHolder
import app.logging.warn
import scope.ScopeResolver
import app.widgets3.WidgetRegistry

internal fun List<WidgetCollectionConfiguration.Instance.WidgetInfo>.toWidgetItems(
    widgetResolver: WidgetRegistry
): ArrayList<WidgetCollectionView.WidgetItem> {
    val widgets = ArrayList<WidgetCollectionView.WidgetItem>()
    for (widgetInfo in this) {
        // Any Throwable from the lookup or the item construction becomes null, so that entry is
        // logged and skipped while the rest still convert.
        val widget = try {
            val widgetData = widgetResolver.getWidgetData(widgetInfo)
            val item = WidgetCollectionView.WidgetItem(widgetInfo.key, widgetData, widgetInfo.conditionSet)
            item
        } catch (throwable: Throwable) {
            (GlobalContextHolder.get() as ScopeResolver).logger.warn("Problem parsing widget $widgetInfo", throwable)
            null
        }
        widget?.also {
            widgets.add(widget)
        }
    }
    return widgets
}
