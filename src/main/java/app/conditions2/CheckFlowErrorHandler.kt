/*
 * Recovers a failed condition flow by logging the error with the condition info through the
 * checker's logger, then emitting the condition's fallback value to the collector instead.
 */
package app.conditions2

import app.logging.warn
import com.allevan.core.conditions.ConditionInfo
import kotlinx.coroutines.flow.FlowCollector

internal class CheckFlowErrorHandler(
    private val checker: ConcreteConditionChecker,
    private val info: ConditionInfo,
) {
    suspend operator fun invoke(collector: FlowCollector<Boolean>, error: Throwable) {
        checker.logger.warn("Condition checking failed for $info", error)
        collector.emit(info.fallback)
    }
}
