/*
 * Casts what ConditionBindings returns for the same resolver and params to ConditionEvaluator, so
 * any other type throws.
 */
package app.di3

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver

class FilterDataBinding(private val provider: ConditionBindings): (Resolver, ParamsHolder) -> ConditionEvaluator {
   override fun invoke(p1: Resolver, p2: ParamsHolder): ConditionEvaluator = provider.invoke(p1, p2) as ConditionEvaluator
}
