package locationdetailmodel

import androidx.lifecycle.ViewModel
import app.favorites.FavoritesManager
import app.locationdetail.LocationDetail
import app.widgets3.WidgetRegistry
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import localization.LocalizationService
import localization.localize
import maps.locations.LocationSource

/**
 * The location detail's state: the location from the maps recipe and whether it is among
 * "my locations"; its bottom widget collection's items.
 */
class LocationDetailViewModel : ViewModel() {
    private val locations: LocationSource by lazy { GlobalContextHolder.resolve<LocationSource>() }
    val localization: LocalizationService by lazy { GlobalContextHolder.resolve<LocalizationService>() }

    /** "My locations", by location id. */
    @Suppress("UNCHECKED_CAST")
    val favorites: FavoritesManager<Any?> by lazy { GlobalContextHolder.resolve<FavoritesManager<*>>("MyLocations") as FavoritesManager<Any?> }

    /** The bottom widget collection's items, built once. */
    var widgetItems: List<WidgetCollectionView.WidgetItem>? = null
    val widgetItemFactory: WidgetRegistry by lazy { GlobalContextHolder.resolve<WidgetRegistry>() }

    fun locationDetail(locationId: String): LocationDetail? =
        locations.findById(locationId)?.let { LocationDetail(it, localization.localize(it.name)) }

    fun isMyLocation(locationId: String): Flow<Boolean> = favorites.favoritesFlow.map { locationId in it }
}
