package app.conditions.bindings

import functions.BindingFactory
import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver

/**
 * Returns the condition built by [provider] as a [ConditionEvaluator].
 */
class ProvidedConditionProvider(private val provider: ProvidedConditionFactory) : BindingFactory {
    /**
     * Throws ClassCastException when the provider's result does not implement ConditionEvaluator.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any =
        provider.invoke(resolver, params) as ConditionEvaluator
}
