package widgets.indexed

import app.conditions.ConditionSetProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Combines the given flows into the list of their latest non-null values.
 */
class WidgetInfoFlowCombiner(val flows: Array<Flow<ConditionSetProvider?>>) : Flow<List<ConditionSetProvider>> {
    override suspend fun collect(collector: FlowCollector<List<ConditionSetProvider>>) {
        // Waits for every flow's first value; keeps array order, omitting providers whose flow
        // last emitted null.
        combine(*flows) { it.filterNotNull() }.collect(collector)
    }
}
