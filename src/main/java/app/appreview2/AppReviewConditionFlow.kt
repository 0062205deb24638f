/*
 * Turns each list of values the upstream flow emits into one Boolean by passing it, with the fixed
 * request data, to the condition's canRequest, and emits that result downstream. Nothing runs
 * until collect is called, and each call to collect starts a new collection of upstream through a
 * fresh AppReviewConditionCollector.
 */
package app.appreview2

import com.allevan.lorroren.appreview.conditions.CanRequestAppReviewCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppReviewConditionFlow(
    private val upstream: Flow<List<Any?>>,
    private val condition: CanRequestAppReviewCondition,
    private val requestData: CanRequestAppReviewCondition.AppReviewRequestData,
) : Flow<Boolean> {

    class AppReviewConditionCollector(
        private val collector: FlowCollector<Boolean>,
        private val condition: CanRequestAppReviewCondition,
        private val requestData: CanRequestAppReviewCondition.AppReviewRequestData,
    ) : FlowCollector<List<Any?>> {
        override suspend fun emit(value: List<Any?>) {
            // One Boolean goes out per upstream list, in the same order, and an exception from
            // canRequest or from the downstream collector propagates out of upstream's collect.
            collector.emit(condition.canRequest(requestData, value))
        }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AppReviewConditionCollector(collector, condition, requestData))
    }
}
