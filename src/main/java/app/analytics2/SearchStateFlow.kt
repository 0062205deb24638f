/*
 * Turns a flow of ZendaBexState into a flow of their search states.
 */
package app.analytics2

import com.allevan.zendabex.map.viewmodel.ZendaBexState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchStateFlow(val upstream: Flow<ZendaBexState>) : Flow<ZendaBexState.SearchState?> {
    override suspend fun collect(collector: FlowCollector<ZendaBexState.SearchState?>) {
        // Each upstream value yields one emission, and repeated equal states are all forwarded.
        upstream.collect(SearchStateCollector(collector))
    }
}
