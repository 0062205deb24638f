/*
 * Boolean flow that evaluates the custom-answer condition against fixed data each time the
 * upstream state flow emits. The emitted state is not read and serves only as a trigger for a new
 * evaluation.
 */
package app.conditions.bindings

import com.allevan.pelvalia.conditions.CustomAnswerCondition
import com.allevan.pelvalia.localstorage.PelvaliaState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CustomAnswerConditionFlow(
    private val flow: Flow<PelvaliaState>,
    private val condition: CustomAnswerCondition,
    private val data: CustomAnswerCondition.CustomAnswerConditionData
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect {
            collector.emit(condition.evaluate(data))
        }
    }

}
