/*
 * Turns a (LocationSource, LocalizationService) factory into a resolver binding: each call ignores
 * its parameters, resolves a LocationSource and then a LocalizationService, and returns whatever
 * the factory builds.
 */
package app.maps.di

import localization.LocalizationService
import maps.locations.LocationSource
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve

class RepositoryLocalizationResolver(
    private val delegate: (LocationSource, LocalizationService) -> Any?,
) : (Resolver, ParamsHolder) -> Any? {
    override fun invoke(resolver: Resolver, args: ParamsHolder): Any? {
        return delegate.invoke(
            resolver.resolve<LocationSource>(),
            resolver.resolve<LocalizationService>()
        )
    }
}
