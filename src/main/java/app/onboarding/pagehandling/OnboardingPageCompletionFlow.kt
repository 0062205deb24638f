/*
 * Turns a flow of page id sets into a flow of Booleans. Nothing runs until collect is called. Then
 * the upstream is collected through an OnboardingPageCompletionCollector, which tests each set as
 * it arrives and forwards one Boolean to the downstream collector.
 */
package app.onboarding.pagehandling

import com.allevan.lorroren.onboarding.pages.OnboardingPageCompletionCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits whether each upstream set contains the condition's page as expected.
 */
internal class OnboardingPageCompletionFlow(
    private val upstream: Flow<Set<String>>,
    private val condition: OnboardingPageCompletionCondition,
    private val conditionData: OnboardingPageCompletionCondition.OnboardingPageCompletionConditionData,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(OnboardingPageCompletionCollector(collector, condition, conditionData))
    }

    class OnboardingPageCompletionCollector<T>(
        private val collector: FlowCollector<Boolean>,
        condition: OnboardingPageCompletionCondition,
        private val conditionData: OnboardingPageCompletionCondition.OnboardingPageCompletionConditionData,
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // The page's presence is compared with conditionData.completed. For example, with the
            // set {a, b} and pageId b, completed true gives true and completed false gives false.
            // The value must be a Set, or the cast throws.
            val isCompleted = (value as Set<*>).contains(conditionData.pageId) == conditionData.completed
            // One Boolean is emitted for every upstream set, even when it repeats the last one.
            collector.emit(isCompleted)
        }
    }
}
