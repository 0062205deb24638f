/*
 * Relays filtering predicates into the state source as FilteringPredicateChanged events;
 * collectLatest drops a still-pending send once a newer predicate arrives.
 */
package app.listing2

import com.allevan.lorroren.list.viewmodel.ListViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun FilterWidgetCollector(
    viewModel: ListViewModel
) {
    viewModel.filteringState.collectLatest { filteringPredicate ->
        viewModel.stateFlowSource.send(FilteringPredicateChanged(filteringPredicate))
    }
}
