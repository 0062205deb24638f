/*
 * Passes each Boolean it receives to the downstream collector inverted, suspending until the
 * downstream has taken it.
 */
package conditions.not

import kotlinx.coroutines.flow.FlowCollector

internal class NotFlowCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(!value)
    }
    
}
