/*
 * Wraps a Boolean flow so that collectors receive each upstream value negated, in the same order.
 */
package conditions.not

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NotFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NotFlowCollector(collector))
    }
    
}
