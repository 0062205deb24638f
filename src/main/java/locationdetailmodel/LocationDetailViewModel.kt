package locationdetailmodel

import androidx.lifecycle.ViewModel
import app.favorites.FavoritesManager
import app.locationdetail.LocationDetail
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import localization.LocalizationService
import localization.localize
import maps.locations.LocationSource

/**
 * The location detail's state: the location from the maps recipe and whether it is among
 * "my locations".
 */
class LocationDetailViewModel : ViewModel() {
    private val locations: LocationSource by lazy { GlobalContextHolder.resolve<LocationSource>() }
    val localization: LocalizationService by lazy { GlobalContextHolder.resolve<LocalizationService>() }

    /** "My locations", by location id. */
    @Suppress("UNCHECKED_CAST")
    val favorites: FavoritesManager<Any?> by lazy { GlobalContextHolder.resolve<FavoritesManager<*>>("MyLocations") as FavoritesManager<Any?> }

    fun locationDetail(locationId: String): LocationDetail? =
        locations.findById(locationId)?.let { LocationDetail(it, localization.localize(it.name)) }

    fun isMyLocation(locationId: String): Flow<Boolean> = favorites.favoritesFlow.map { locationId in it }
}
