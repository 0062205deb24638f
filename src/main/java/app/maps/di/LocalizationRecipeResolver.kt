package app.maps.di

import com.allevan.maps.recipe.MapsConfigurationStore
import localization.LocalizationService
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve

/**
 * Resolves both constructor arguments of [delegate] and calls it with them.
 */
class LocalizationRecipeResolver(
    private val delegate: (LocalizationService, MapsConfigurationStore) -> Any?,
) : (Resolver, ParamsHolder) -> Any? {
    /**
     * args is ignored; both dependencies come from the resolver, LocalizationService first, then
     * MapsConfigurationStore.
     */
    override fun invoke(resolver: Resolver, args: ParamsHolder): Any? {
        return delegate.invoke(
            resolver.resolve<LocalizationService>(),
            resolver.resolve<MapsConfigurationStore>()
        )
    }
}
