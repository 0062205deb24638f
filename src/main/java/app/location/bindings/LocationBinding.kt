/*
 * Adapts a constructor function to the resolver's provider signature, with kind choosing between
 * handing a one-argument function to FeatureKit.resolveWith for LocationService and calling a
 * three-argument function with resolved dependencies.
 */
package app.location.bindings

import app.conditions2.ConditionSetChecker
import app.di.FeatureKit
import localization.LocalizationService
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.widgets3.WidgetRegistry
import location.service.LocationService

/**
 * Factory for location constructors.
 *
 * @param source The function this binding delegates to.
 * @param kind Selects which of the bindings this instance performs.
 */
class LocationBinding(
    private val source: Function<*>,
    private val kind: Int,
) : (Resolver, ParamsHolder) -> Any? {
    /**
     * Any kind other than 0 takes the three-argument branch; params are ignored and each
     * dependency is resolved by type with a Unit qualifier and empty params, in the order
     * WidgetRegistry, LocalizationService, ConditionSetChecker.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? =
        when (kind) {
            0 -> { FeatureKit.resolveWith(resolver, LocationService::class, Unit, ParamsHolder(*arrayOf<Any?>()), source as (Any?) -> Any?) }
            else -> {
                (source as (Any?, Any?, Any?) -> Any?).invoke(
                    ResolverUtils.unwrap(resolver.resolveProvider(WidgetRegistry::class, Unit, ParamsHolder(*arrayOf<Any?>()))),
                    ResolverUtils.unwrap(resolver.resolveProvider(LocalizationService::class, Unit, ParamsHolder(*arrayOf<Any?>()))),
                    ResolverUtils.unwrap(resolver.resolveProvider(ConditionSetChecker::class, Unit, ParamsHolder(*arrayOf<Any?>()))),
                )
            }
        }
}
