/*
 * Evaluates one condition synchronously with the checker's factory and metadata, and returns the
 * condition's fallback when no evaluator resolves or when check throws.
 */
package app.conditions2

import app.logging.warn
import com.allevan.core.conditions.ConditionInfo

internal class ConditionCheckTask(
    private val checker: ConcreteConditionChecker,
    private val conditionInfo: ConditionInfo,
) : () -> Any {
    override fun invoke(): Any {
        val info = conditionInfo
        var result = info.fallback
        val evaluator = checker.factory.create(info.key, checker.metadata)
        if (evaluator != null) {
            try {
                result = evaluator.check(info.params)
            } catch (throwable: Throwable) {
                // Any throwable from check is logged and swallowed, so result keeps the fallback.
                checker.logger.warn("Condition checking failed for $info", throwable)
            }
        }

        return result
    }
}
