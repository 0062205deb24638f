package app.maps.di

import com.allevan.maps.searchProvider.LocationsSearchProvider
import localization.LocalizationService
import maps.MapsRepository

/**
 * Parameter order matches RepositoryLocalizationResolver's delegate: repository first, then the
 * localization service.
 */
object LocationsSearchProviderConstructorRef : (MapsRepository, LocalizationService) -> Any {
    override fun invoke(locationSource: MapsRepository, localizationService: LocalizationService): Any {
        return LocationsSearchProvider(
            locationSource = locationSource,
            localizationService = localizationService
        )
    }
}
