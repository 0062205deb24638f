package app.interests2

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.modules.SingletonBinder
import app.resolve.Resolver

/**
 * Narrows the SingletonBinder's result to ConditionEvaluator. Any other result type throws
 * ClassCastException.
 */
class InterestsRecipeDelegate(private val provider: SingletonBinder) : (Resolver, ParamsHolder) -> ConditionEvaluator {
    override fun invoke(resolver: Resolver, params: ParamsHolder): ConditionEvaluator {
        return provider.invoke(resolver, params) as ConditionEvaluator
    }
}
