/*
 * Maps a boolean flow to a flow of the fixed authorizer or null, emitting one value for each
 * source value.
 */
package widgets.indexed

import app.conditions.ConditionSetProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [authorizer] whenever [source] emits `true`, `null` otherwise.
 */
class AuthorizedWidgetsFlow(val source: Flow<Boolean>, val authorizer: ConditionSetProvider) : Flow<ConditionSetProvider?> {
    override suspend fun collect(collector: FlowCollector<ConditionSetProvider?>) {
        // The flow is cold, so each collector collects the source again, and output order follows
        // the source exactly.
        source.collect { collector.emit(if (it) { authorizer } else null) }
    }
}
