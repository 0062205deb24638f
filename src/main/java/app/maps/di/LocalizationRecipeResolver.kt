package app.maps.di

import com.allevan.maps.recipe.MapsConfigurationHolder
import localization.LocalizationService
import app.params.ParamsHolder
import app.resolve.Resolver
import resolution.resolveUnwrapped

/**
 * Resolves both constructor arguments of [delegate] and calls it with them.
 */
class LocalizationRecipeResolver(
    private val delegate: (LocalizationService, MapsConfigurationHolder) -> Any?,
) : (Resolver, ParamsHolder) -> Any? {
    /**
     * args is ignored; both dependencies come from the resolver, LocalizationService first, then
     * MapsConfigurationHolder.
     */
    override fun invoke(resolver: Resolver, args: ParamsHolder): Any? {
        return delegate.invoke(
            resolver.resolveUnwrapped<LocalizationService>(),
            resolver.resolveUnwrapped<MapsConfigurationHolder>()
        )
    }
}
