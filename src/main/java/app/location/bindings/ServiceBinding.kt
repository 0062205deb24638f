/*
 * Adapts a function to the resolver's provider signature, with kind selecting one of three shapes:
 * a one-argument function resolved through FeatureKit against LocationConfigStorage, a
 * three-argument constructor, or a ProviderFactory.
 */
package app.location.bindings

import androidx.lifecycle.s0_2
import app.di.FeatureKit
import app.dialogs.RouteNavigator
import app.params.ParamsHolder
import metrics.PermissionsService
import app.provider.ProviderFactory
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.lorroren.widgets.InterfaceWidgets

/**
 * Factory for service constructors.
 *
 * @param source The function this binding delegates to.
 * @param kind Selects which of the bindings this instance performs.
 */
class ServiceBinding(
    private val source: Function<*>,
    private val kind: Int,
) : (Resolver, ParamsHolder) -> Any? {
    /**
     * Kinds 0 and 1 ignore params and resolve dependencies by type with a Unit qualifier and empty
     * params.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? =
        when (kind) {
            0 -> { FeatureKit.resolveWith(resolver, LocationConfigStorage::class, Unit, ParamsHolder(*arrayOf<Any?>()), source as (Any?) -> Any?) }
            // Arguments follow RouteNavigator, PermissionsService, InterfaceWidgets; any other
            // kind forwards resolver and params to the ProviderFactory, whose result must be an
            // s0_2 or the cast throws.
            1 -> {
                (source as (Any?, Any?, Any?) -> Any?).invoke(
                    ResolverUtils.unwrap(resolver.resolveProvider(RouteNavigator::class, Unit, ParamsHolder(*arrayOf<Any?>()))),
                    ResolverUtils.unwrap(resolver.resolveProvider(PermissionsService::class, Unit, ParamsHolder(*arrayOf<Any?>()))),
                    ResolverUtils.unwrap(resolver.resolveProvider(InterfaceWidgets::class, Unit, ParamsHolder(*arrayOf<Any?>()))),
                )
            }
            else -> { (source as ProviderFactory).invoke(resolver, params) as s0_2 }
        }
}
