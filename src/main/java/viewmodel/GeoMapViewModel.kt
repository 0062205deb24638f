package viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.sync.SyncSource
import com.allevan.maps.geomap.GeoMapLayoutData
import com.allevan.maps.geomap.data.MapData
import com.google.android.gms.maps.model.Marker
import localization.LocalizationService
import location.service.LocationService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.random.Random

/**
 * State of a geo map screen that outlives its view: the selected feature, the markers drawn for
 * the features, the saved map view state, and the device location the camera follows.
 */
class GeoMapViewModel(
    val locationService: LocationService,
    val locationProvider: SyncSource,
    val localization: LocalizationService,
) : ViewModel() {

    var data: GeoMapLayoutData? = null
    var preselectedShown: Boolean = false
    var mapViewState: Bundle? = null
    var selectedLocationId: String? = null

    /** The id under which this screen asks the provider for location updates. */
    val locationRequestId: Long = Random.nextLong()

    val mapState = MapState()

    class MapState {
        val selectedFeature = MutableStateFlow<MapData.Feature?>(null)
        val markers = mutableListOf<Marker>()
        val labels = mutableListOf<Marker>()
    }

    /**
     * Selects the feature; the markers of the previous selection are removed so it can be drawn
     * again, unselected.
     */
    fun selectFeature(feature: MapData.Feature) {
        clearSelection()
        selectedLocationId = feature.properties.id
        mapState.selectedFeature.value = feature
    }

    /**
     * Clears the selection and removes its markers. Returns the feature that was selected.
     */
    fun clearSelection(): MapData.Feature? {
        val previous = mapState.selectedFeature.value ?: return null
        listOf(mapState.markers, mapState.labels).forEach { list ->
            list.filter { it.tag == previous }.forEach {
                it.remove()
                list.remove(it)
            }
        }
        mapState.selectedFeature.value = null
        selectedLocationId = null
        return previous
    }

    /**
     * Builds the view model from the application's services.
     */
    class Factory(
        private val locationService: () -> LocationService,
        private val locationProvider: () -> SyncSource,
        private val localization: () -> LocalizationService,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            GeoMapViewModel(locationService(), locationProvider(), localization()) as T
    }
}
