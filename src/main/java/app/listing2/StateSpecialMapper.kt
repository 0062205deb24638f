package app.listing2

import com.allevan.lorroren.list.viewmodel.ListState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

/**
 * List-specific mapper that maps from [ListState] to [ListUiState].
 * It just keeps the content.
 */
class StateSpecialMapper internal constructor(
    private val flow: Flow<ListState>
) : Flow<ListUiState?> {
    /**
     * Each collector re-collects the source and receives only the content of every ListState.
     */
    override suspend fun collect(collector: FlowCollector<ListUiState?>) = flow.collect { collector.emit(it.content) }
}
