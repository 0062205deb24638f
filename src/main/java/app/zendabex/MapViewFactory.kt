/*
 * Builds the map view when called with a Context. It creates a MapView from the stored init
 * options and moves the compass through MapSettingsHandler(0) when the compass plugin is present.
 * It then hands the stored scope, the view, its map and the scaffold state to mapConfigurer, and
 * returns the view.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package app.zendabex

import android.content.Context
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.compass.generated.CompassSettingsInterface as CompassControl
import com.mapbox.maps.plugin.compass.CompassPlugin as CompassControlImpl
import androidx.compose.material3.BottomSheetScaffoldState as MapCallbacks
import kotlinx.coroutines.CoroutineScope as CoroutineScopeRef

class MapViewFactory(
    @JvmField val mapInitOptions: MapInitOptions,
    @JvmField val mapConfigurer: (CoroutineScopeRef, MapView, MapboxMap, MapCallbacks) -> Any?,
    @JvmField val styleLoader: CoroutineScopeRef,
    @JvmField val callbacks: MapCallbacks
) : (Context) -> MapView {
    override fun invoke(context: Context): MapView {
        val mapView = MapView(context, mapInitOptions)
        // Move the compass to the bottom-start corner
        val compass: CompassControl? = mapView.getPlugin<CompassControlImpl>("MAPBOX_COMPASS_PLUGIN_ID")
        // The ?. call skips compass setup when getPlugin returns null, and the rest of the setup
        // still runs.
        compass?.updateSettings(MapSettingsHandler(0))
        // mapConfigurer runs after the compass settings are applied, on the same view that is
        // returned.
        mapConfigurer(styleLoader, mapView, mapView.getMapboxMap(), callbacks)
        return mapView
    }
}
