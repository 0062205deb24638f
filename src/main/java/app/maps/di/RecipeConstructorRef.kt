/*
 * Exposes the LocationRepository constructor as a function of a LocalizationService and a
 * MapsConfigurationStore, passing both positionally in that order and returning the result typed
 * as Any.
 */
package app.maps.di

import com.allevan.maps.recipe.MapsConfigurationStore
import localization.LocalizationService
import maps.locations.LocationRepository

object RecipeConstructorRef : (LocalizationService, MapsConfigurationStore) -> Any {
    override operator fun invoke(
        localizationService: LocalizationService,
        mapsConfigurationStore: MapsConfigurationStore
    ): Any {
        return LocationRepository(localizationService, mapsConfigurationStore)
    }
}
