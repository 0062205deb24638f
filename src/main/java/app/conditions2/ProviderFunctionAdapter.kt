/*
 * Narrows a generic resolver provider to one returning ConditionEvaluator by casting its result; a
 * result that is not an evaluator, including null, makes the cast throw.
 */
package app.conditions2

import app.params.ParamsHolder
import app.resolve.Resolver

internal class ProviderFunctionAdapter(
    private val provider:
        (Resolver, ParamsHolder) -> @JvmSuppressWildcards Any?,
) : (
    Resolver,
    ParamsHolder,
) -> ConditionEvaluator {

    override operator fun invoke(resolver: Resolver, params: ParamsHolder): ConditionEvaluator {
        return provider(resolver, params) as ConditionEvaluator
    }
}
