package app.conditions2

import app.logging.Logger2
import app.logging.warn
import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.ConditionSet
import conditions.not.PredicateParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * Evaluates a [ConditionSet]: its predicate is parsed by [parser] and every name in it stands for
 * the condition of that name in the set, checked by the evaluator [factory] resolves for its key.
 * A condition without an evaluator, or whose check fails, counts as its fallback.
 */
internal class ConcreteConditionChecker(
    val parser: PredicateParser,
    val factory: ConditionCheckerFactory,
    val logger: Logger2,
) : ConditionSetChecker {

    /**
     * The metadata that metadata-query conditions run their query against; JsonNull until a
     * screen sets it.
     */
    val metadata: MutableStateFlow<JsonElement> = MutableStateFlow(JsonNull)

    override fun isMet(info: ConditionSet): Boolean {
        // Each condition is checked only when the predicate reaches its name.
        val checks = LinkedHashMap<String, () -> Any>()
        info.conditions.forEach { (name, conditionInfo) -> checks[name] = ConditionCheckTask(this, conditionInfo) }
        return parser.parse(info.predicate).evaluate(checks)
    }

    override fun getScope(): MutableStateFlow<JsonElement> = metadata

    override fun checkFlow(info: ConditionSet): Flow<Boolean> {
        val flows = LinkedHashMap<String, Flow<Boolean>>()
        info.conditions.forEach { (name, conditionInfo) -> flows[name] = conditionFlow(conditionInfo) }
        return parser.parse(info.predicate).checkFlow(flows)
    }

    private fun conditionFlow(info: ConditionInfo): Flow<Boolean> {
        val evaluator = factory.create(info.key, metadata) ?: return flowOf(info.fallback)
        val handler = CheckFlowErrorHandler(this, info)
        return try {
            evaluator.checkFlow(info.params).catch { handler(this, it) }
        } catch (throwable: Throwable) {
            flowOf(info.fallback).also { logger.warn("Condition checking failed for $info", throwable) }
        }
    }
}
