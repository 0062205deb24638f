/*
 * Wraps an untyped upstream flow so each emitted value is cast to a Set of strings and delivered
 * as an InterestsUpdated event.
 */
package app.listing2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InterestsFlow(
    private val upstream: Flow<Any?>,
) : Flow<InterestsUpdated> {
    override suspend fun collect(collector: FlowCollector<InterestsUpdated>) {
        // Each call to collect starts a new collection of upstream for that collector.
        upstream.collect(InterestsFlowCollector(collector))
    }

    class InterestsFlowCollector(
        private val downstream: FlowCollector<InterestsUpdated>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            @Suppress("UNCHECKED_CAST")
            val updated = value as Set<String>
            downstream.emit(InterestsUpdated(updated))
        }
    }
}
