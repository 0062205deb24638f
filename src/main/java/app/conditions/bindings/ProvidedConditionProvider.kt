package app.conditions.bindings

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver

/**
 * Returns the condition built by [provider] as a [ConditionEvaluator].
 */
class ProvidedConditionProvider(private val provider: ProvidedConditionFactory) : (Resolver, ParamsHolder) -> ConditionEvaluator {
    /**
     * Throws ClassCastException when the provider's result does not implement ConditionEvaluator.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): ConditionEvaluator =
        provider.invoke(resolver, params) as ConditionEvaluator
}
