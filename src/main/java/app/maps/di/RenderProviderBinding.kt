package app.maps.di

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver

/**
 * Exposes the condition built by [delegate] as a [ConditionEvaluator].
 */
class RenderProviderBinding(
    private val delegate: MyLocationsConditionBinding
) : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, arguments: ParamsHolder): Any {
        // Throws ClassCastException if the delegate's result is not a ConditionEvaluator.
        return delegate(resolver, arguments) as ConditionEvaluator
    }
}
