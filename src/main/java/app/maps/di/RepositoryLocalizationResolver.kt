package app.maps.di

import localization.LocalizationService
import maps.MapsRepository
import app.params.ParamsHolder
import app.resolve.Resolver
import resolution.resolveUnwrapped

class RepositoryLocalizationResolver(
    private val delegate: (MapsRepository, LocalizationService) -> Any?,
) : (Resolver, ParamsHolder) -> Any? {
    /**
     * args is never read; resolution order follows the delegate's parameters, repository then
     * localization.
     */
    override fun invoke(resolver: Resolver, args: ParamsHolder): Any? {
        return delegate.invoke(
            resolver.resolveUnwrapped<MapsRepository>(),
            resolver.resolveUnwrapped<LocalizationService>()
        )
    }
}
