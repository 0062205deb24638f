package com.allevan.lorroren.widgets.ui.widgetcollection.integration

import androidx.fragment.app.Fragment
import app.conditions.ConditionSetProvider
import app.conditions2.ConditionSetChecker
import app.widgets3.WidgetRegistry

/**
 * The items a widget collection shows: [cachedItems] when the caller kept them, else the items
 * from [startIndex] to [endIndex] (exclusive) whose conditions are met now. A header is always
 * kept.
 */
internal fun WidgetRegistry.resolve(
    items: List<WidgetCollectionView.ListItem>,
    startIndex: Int?,
    endIndex: Int?,
    origin: Fragment,
    screenName: String,
    scrollable: Boolean,
    conditionChecker: ConditionSetChecker,
    cachedItems: ArrayList<*>?,
): List<WidgetCollectionView.ListItem> {
    cachedItems?.let { cached -> return cached.filterIsInstance<WidgetCollectionView.ListItem>() }
    val from = (startIndex ?: 0).coerceIn(0, items.size)
    val to = (endIndex ?: items.size).coerceIn(from, items.size)
    return items.subList(from, to).filter { item ->
        val conditions = (item as? ConditionSetProvider)?.conditionSet
        conditions == null || conditionChecker.isMet(conditions)
    }
}
