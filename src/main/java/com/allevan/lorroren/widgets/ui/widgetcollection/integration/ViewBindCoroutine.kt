/*
 * Turns condition-gated widgets into a live adapter list and reports, through the returned flow,
 * whether anything is shown. Each update evaluates all conditions on a background dispatcher,
 * combines the results, submits the items that pass and emits one Boolean.
 */
package com.allevan.lorroren.widgets.ui.widgetcollection.integration

import widgetcollection.WidgetCollectionAdapter
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.schedule.util.evaluateConditions
import app.conditions2.ConditionSetChecker
import widgets.ui.WidgetSpacingDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal fun WidgetCollectionView.bind(
    emptyStateItem: WidgetCollectionView.HeaderItem? = null,
    widgetItems: List<WidgetCollectionView.WidgetItem>,
    owner: LifecycleOwner,
    cellKey: String,
    conditionSetChecker: ConditionSetChecker,
    topImageVisibility: Int?,
    bottomImageVisibility: Int?,
    widgets: List<Job>,
): Flow<Boolean> = channelFlow {
    // The scrollable flag limits layout, decoration and adapter setup to the first call, so
    // repeated binds don't stack decorations. Later calls keep the first adapter and its
    // arguments.
    if (!scrollable) {
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(
            WidgetSpacingDecoration(
                topImageVisibility,
                bottomImageVisibility,
            )
        )
        // Cache up to 10 offscreen item views
        setItemViewCacheSize(10)
        adapter = WidgetCollectionAdapter(
            widgetResolver,
            owner,
            cellKey,
            widgets,
            conditionSetChecker,
        ).also { widgetAdapter = it }
        scrollable = true
    }
    // Each item becomes a flow of itself or null. Combine keeps input order, so results true,
    // false, true for items a, b, c give [a, c].
    val widgetFlow = widgetItems.map { widgetItem ->
        widgetItem.evaluateConditions(conditionSetChecker).map {
            if (it) widgetItem else null
        }
    }.let { flows ->
        if (flows.isEmpty())
            // An empty input still yields one empty list, so the collector runs once.
            flowOf(emptyList<WidgetCollectionView.WidgetItem>())
        else
            combine(flows) { it.filterNotNull() }
    }.flowOn(Dispatchers.Default)

    widgetFlow.collectLatest { items ->
        val list = mutableListOf<Any>()
        emptyStateItem?.let { list.add(it) }
        list.addAll(items)
        widgetAdapter.submitList(list)
        isVisible = list.isNotEmpty()
        // A header with no widgets still counts as content, so the cell keeps its fallback image
        // hidden.
        send(items.isNotEmpty() || emptyStateItem != null)
    }
}
