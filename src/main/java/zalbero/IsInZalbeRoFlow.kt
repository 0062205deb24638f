/*
 * Turns a flow of ID sets into a flow of booleans that say whether data.performerId is in each
 * set. Collecting it collects the source, and ZalbeRoFlowCollector emits one boolean per set.
 */
package zalbero

import com.allevan.event.favorites.zalbeRo.IsInZalbeRoCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IsInZalbeRoFlow(
    private val source: Flow<Set<String>>,
    private val data: IsInZalbeRoCondition.ZalbeRoData,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ZalbeRoFlowCollector(collector = collector, data = data))
    }

    class ZalbeRoFlowCollector(
        private val collector: FlowCollector<Boolean>,
        private val data: IsInZalbeRoCondition.ZalbeRoData,
    ) : FlowCollector<Set<String>> {

        override suspend fun emit(value: Set<String>) {
            // Equal results are emitted again for each new set, not deduplicated.
            collector.emit(value.contains(data.performerId))
        }
    }
}
