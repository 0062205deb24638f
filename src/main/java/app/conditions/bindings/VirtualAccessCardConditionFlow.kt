/*
 * Boolean flow that, on each state emission, reports whether the state's virtual access card list
 * contains the configured card id. A missing list counts as false.
 */
package app.conditions.bindings

import com.allevan.pelvalia.conditions.VirtualAccessCardCondition
import com.allevan.pelvalia.localstorage.PelvaliaState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VirtualAccessCardConditionFlow(
    private val flow: Flow<PelvaliaState>,
    private val data: VirtualAccessCardCondition.VirtualAccessCardConditionData
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect {
            collector.emit(it.virtualAccessCards?.contains(data.cardId) ?: false)
        }
    }

}
