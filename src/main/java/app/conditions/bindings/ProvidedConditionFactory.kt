/*
 * Resolver binding that passes condition creation to FeatureKit.resolveWith, along with the
 * resolver, the ProjectLocalStorage type and the provider function.
 */
package app.conditions.bindings

import app.di.FeatureKit
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver

/**
 * Builds a condition through [provider] for the [ProjectLocalStorage] type.
 */
class ProvidedConditionFactory(private val provider: (ProjectLocalStorage) -> Any) : (Resolver, ParamsHolder) -> Any {
    /**
     * The incoming params are not forwarded; a new ParamsHolder is built instead.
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
