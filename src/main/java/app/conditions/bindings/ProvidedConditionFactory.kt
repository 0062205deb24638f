package app.conditions.bindings

import functions.BindingFactory
import functions.OneArgFunction
import app.di.FeatureKit
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver

/**
 * Builds a condition through [provider] for the [ProjectLocalStorage] type.
 */
class ProvidedConditionFactory(private val provider: OneArgFunction<ProjectLocalStorage, *>) : BindingFactory {
    /**
     * Ignores the incoming params and passes a fresh empty ParamsHolder, so caller params never
     * reach provider.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any =
        FeatureKit.resolveWith(
            resolver,
            ProjectLocalStorage::class,
            Unit,
            ParamsHolder(),
            provider
        )
}
