/*
 * Casts the factory's Any result to a ConditionEvaluator, passing the resolver and params through
 * unchanged.
 */
package app.conditions.bindings

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver

class CustomAnswerConditionProvider(private val factory: CustomAnswerConditionFactory) : (Resolver, ParamsHolder) -> ConditionEvaluator {
    override fun invoke(resolver: Resolver, params: ParamsHolder): ConditionEvaluator =
        factory.invoke(resolver, params) as ConditionEvaluator
}
