/*
 * Passes scope and params to a SingletonBinder and casts the result to ConditionEvaluator; a
 * result of any other type throws ClassCastException.
 */
package app.interests2

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.modules.SingletonBinder
import scope.Scope

class InterestsRecipeDelegate(private val provider: SingletonBinder) : (Scope, ParamsHolder) -> ConditionEvaluator {
    override fun invoke(resolver: Scope, params: ParamsHolder): ConditionEvaluator {
        return provider.invoke(resolver, params) as ConditionEvaluator
    }
}
