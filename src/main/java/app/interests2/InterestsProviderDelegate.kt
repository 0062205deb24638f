/*
 * Runs the Resolver-receiver provider with the given resolver and params, then casts its
 * IsAnInterestCondition to ConditionEvaluator; the cast throws if the types don't match.
 */
package app.interests2

import com.allevan.lorroren.interests.IsAnInterestCondition
import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver

internal class InterestsProviderDelegate(
    private val provider: Resolver.(ParamsHolder) -> IsAnInterestCondition
) : (Resolver, ParamsHolder) -> ConditionEvaluator {
    override fun invoke(p0: Resolver, p1: ParamsHolder): ConditionEvaluator = provider.invoke(p0, p1) as ConditionEvaluator
}
