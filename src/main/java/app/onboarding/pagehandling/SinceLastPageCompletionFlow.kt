/*
 * Turns a flow of String to Long maps into a flow of Booleans. Nothing runs until collect is
 * called. Then the upstream is collected through a SinceLastPageCompletionCollector, which hands
 * each map and conditionData to SinceLastPageCompletionCondition.isCompleted.
 */
package app.onboarding.pagehandling

import com.allevan.lorroren.onboarding.pages.SinceLastPageCompletionCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the since-last-page completion state for each upstream map.
 */
internal class SinceLastPageCompletionFlow(
    private val upstream: Flow<Map<String, Long>>,
    private val condition: SinceLastPageCompletionCondition,
    private val conditionData: SinceLastPageCompletionCondition.SinceLastPageCompletionConditionData
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SinceLastPageCompletionCollector(collector, condition, conditionData))
    }

    class SinceLastPageCompletionCollector<T>(
        private val collector: FlowCollector<Boolean>,
        condition: SinceLastPageCompletionCondition,
        private val conditionData: SinceLastPageCompletionCondition.SinceLastPageCompletionConditionData
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // The unchecked cast does not check keys or values, so a map of the wrong type fails
            // only later, when isCompleted reads an entry.
            @Suppress("UNCHECKED_CAST")
            val isCompleted =
                SinceLastPageCompletionCondition.isCompleted(value as Map<String, Long>, conditionData)
            // Each upstream map gives exactly one emission, and equal results are not merged.
            collector.emit(isCompleted)
        }
    }
}
