/*
 * Casts the receiver to Resolver and the argument to ParamsHolder, calls the wrapped
 * DependencyPairInvoker, and casts its untyped result to ConditionEvaluator.
 */
package app.appreview

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver

public class ProviderBinding(public val resolver: DependencyPairInvoker) : (Any?, Any?) -> ConditionEvaluator {
    override fun invoke(receiver: Any?, arg1: Any?): ConditionEvaluator {
        val scope = receiver as Resolver
        val params = arg1 as ParamsHolder
        return resolver(scope, params) as ConditionEvaluator
    }
}
