/*
 * Wraps a provider function for a resolver; the integer code fixed at construction decides how its
 * arguments are supplied, and the incoming ParamsHolder is never read.
 */
package app.location.bindings

import app.dialogs.RouteNavigator
import app.di.FeatureKit
import app.localstorage.ProjectLocalStorage as LocalStorage
import app.params.ParamsHolder
import metrics.PermissionsService
import app.resolve.Resolver
import app.resolve.ResolverUtils

internal class LocationProvider(private val provider: Function<*>, private val providerCode: Int) : (Resolver, ParamsHolder) -> Any? {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? = when (providerCode) {
        // Code 0 hands a one-argument provider to FeatureKit.resolveWith for ProjectLocalStorage.
        // Code 1 resolves RouteNavigator, then PermissionsService, for a two-argument provider.
        0 -> FeatureKit.resolveWith(resolver, LocalStorage::class, Unit, ParamsHolder(), provider as (Any?) -> Any?)
        1 -> (provider as (Any?, Any?) -> Any?)(
            ResolverUtils.unwrap(resolver.resolveProvider(RouteNavigator::class, Unit, ParamsHolder())),
            ResolverUtils.unwrap(resolver.resolveProvider(PermissionsService::class, Unit, ParamsHolder()))
        )
        else -> (provider as () -> Any?)()
    }
}
