package widgets.indexed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Custom flow type used for combining multiple flows of indexed widgets into one,
 * skipping the flows whose latest value is `null`.
 */
class WidgetFlowCombiner(val flows: Array<Flow<Pair<Int, List<IndexedWidget>>?>>) : Flow<List<IndexedWidgets>> {
    override suspend fun collect(collector: FlowCollector<List<IndexedWidgets>>) {
        // Emits only after every flow has emitted once; results keep array order, and null cells
        // are dropped, so the list may be empty.
        combine(*flows) {
            it.filterNotNull().map {
                IndexedWidgets(it.first, it.second)
            }
        }.collect(collector)
    }
}
