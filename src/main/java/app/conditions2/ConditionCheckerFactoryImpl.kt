/*
 * Resolves a ConditionEvaluator for a condition key from the global scope resolver and gives
 * metadata-query conditions the metadata flow. Any resolution failure is logged and turned into a
 * null result.
 */
package app.conditions2

import context.GlobalContextHolder
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.MetadataQueryCondition
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonElement

internal class ConditionCheckerFactoryImpl : ConditionCheckerFactory {

    override fun create(
        key: ConditionInfo.Key,
        metadata: MutableStateFlow<JsonElement>,
    ): ConditionEvaluator? {
        try {
            val scope = (GlobalContextHolder.get() as ScopeResolver)
            val factory: ConditionEvaluator? =
                ResolverUtils.unwrap(
                    scope.resolveProvider(ConditionEvaluator::class, key, ParamsHolder()),
                ) as ConditionEvaluator?
            val evaluator: ConditionEvaluator? = factory
            // Only MetadataQueryCondition evaluators receive the metadata; other evaluators are
            // returned without it.
            if (evaluator is MetadataQueryCondition) {
                evaluator.parameters = metadata
            }
            return evaluator
        } catch (e: Throwable) {
            val logger = (GlobalContextHolder.get() as ScopeResolver).logger
            logger.errorWithDefaults("Condition was not resolved for $key: ${e.message}")
            return null
        }
    }
}
