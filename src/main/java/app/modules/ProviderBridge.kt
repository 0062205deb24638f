/*
 * Passes scope and params straight to a ViewModelBinding and narrows its result to
 * ConditionEvaluator. Any other result type throws ClassCastException.
 */
package app.modules

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import scope.Scope

class ProviderBridge(val binder: ViewModelBinding) : Function2<Scope, ParamsHolder, ConditionEvaluator> {
    override fun invoke(scope: Scope, params: ParamsHolder): ConditionEvaluator = binder.invoke(scope, params) as ConditionEvaluator
}
