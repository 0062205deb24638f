/*
 * Wraps a BindingFactory as a function that returns a ConditionEvaluator. Resolver and params pass
 * through unchanged, and the result is cast, so a result of any other type throws.
 */
package app.bindings2

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver
import functions.BindingFactory

internal class ProviderDelegate(
    private val delegate: BindingFactory
) : (Resolver, ParamsHolder) -> ConditionEvaluator {
    override fun invoke(resolver: Resolver, params: ParamsHolder): ConditionEvaluator =
        delegate.invoke(resolver, params) as ConditionEvaluator
}
