package app.maps.di

import com.allevan.maps.recipe.MapsConfigurationHolder
import localization.LocalizationService
import maps.locations.LocationRepository

/**
 * Matches the delegate shape of LocalizationRecipeResolver, which resolves both arguments for it.
 */
object RecipeConstructorRef : (LocalizationService, MapsConfigurationHolder) -> Any {
    override operator fun invoke(
        localizationService: LocalizationService,
        mapsConfigurationStore: MapsConfigurationHolder
    ): Any {
        return LocationRepository(localizationService, mapsConfigurationStore)
    }
}
