/*
 * Adapts the LocationsSearchProvider constructor to a function of a LocationSource and a
 * LocalizationService, so a binding can build the provider from resolved dependencies.
 */
package app.maps.di

import com.allevan.maps.searchProvider.LocationsSearchProvider
import localization.LocalizationService
import maps.locations.LocationSource

object LocationsSearchProviderConstructorRef : (LocationSource, LocalizationService) -> Any {
    override fun invoke(locationSource: LocationSource, localizationService: LocalizationService): Any {
        return LocationsSearchProvider(
            locationSource = locationSource,
            localizationService = localizationService
        )
    }
}
