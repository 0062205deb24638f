package widgets.indexed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow type that maps each emitted list of [IndexedWidgets] through [mapper].
 */
class IndexedWidgetsMappingFlow(val source: WidgetFlowCombiner, val mapper: (List<IndexedWidgets>) -> Any) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect {
            // Each combined list goes through mapper once, in order; the next one waits for emit.
            collector.emit(mapper.invoke(it))
        }
    }
}
