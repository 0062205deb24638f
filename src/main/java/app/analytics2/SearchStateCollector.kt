/*
 * Adapts a search-state collector to take whole ZendaBexState values, forwarding each one's
 * searchState, null included.
 */
package app.analytics2

import com.allevan.zendabex.map.viewmodel.ZendaBexState
import kotlinx.coroutines.flow.FlowCollector

class SearchStateCollector(
    private val collector: FlowCollector<ZendaBexState.SearchState?>,
) : FlowCollector<ZendaBexState> {
    override suspend fun emit(value: ZendaBexState) {
        collector.emit(value.searchState)
    }
}
