/*
 * Flattens the filter groups named by the selector's ids into header and option rows, pushes them
 * to its adapter, and wires the clear action.
 */
package app.filterselector

import app.filter.FilterSelectorData
import app.filter.FilterSelectorData.FilterSelectorItem

class FilterSelectorUpdater(
    val selector: FilterSelector,
    val state: FilterSelectorData
) {

    fun update() {
        // Ids keep the selector's order; an id with no entry in state.filters adds no rows, and a
        // repeated id repeats its rows.
        val items = selector.ids.flatMap { state.filters[it] ?: listOf() }
            .map { item ->
                when (item) {
                    is FilterSelectorItem.FilterTitle ->
                        FilterListItem.HeaderViewData(title = item.title)
                    is FilterSelectorItem.FilterOption ->
                        FilterListItem.OptionItemViewData(
                            title = item.label,
                            isChecked = item.isActive,
                            onTap = item.onTap
                        )
                }
            }

        selector.adapter.submitList(items)
        selector.onClearTap = state.onClearTap
    }
}
