package app.zendabex

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import app.analytics2.UiClient
import app.logging.errorWithDefaults
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import com.mapbox.maps.MapboxMap
import com.quadarix.core.MapControl
import com.quadarix.core.OnMapControlReadyListener
import com.quadarix.core.errors.MIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the map control the SDK built on the fragment, sends taps on
 * locations as OnLocationTapped, and hands the control and the bottom sheet's visibility to the
 * view model. Actions are sent on the map's coroutine scope, after the SDK call that led to them.
 */
@OptIn(ExperimentalMaterial3Api::class)
class MapControlReadyListener(
    private val layout: ZendaBexFragment,
    private val mapboxMap: MapboxMap,
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState,
) : OnMapControlReadyListener {
    override fun onMapControlReady(mapControl: MapControl?, error: MIError?) {
        if (error != null || mapControl == null) {
            layout.serviceLazy.value.errorWithDefaults(message = "MapControl creation failed: ${error?.message}")
            return
        }
        coroutineScope.launch {
            layout.mapControl = mapControl
            mapControl.setOnLocationSelectedListener { location ->
                coroutineScope.launch {
                    layout.viewModel.store.send(ZendaBexAction.OnLocationTapped(location.locationId, location.name, location.description))
                }
                false
            }
            val uiClient = UiClient { visible -> coroutineScope.launch { MapboxViewReadyCoroutine(visible, scaffoldState)(this) } }
            layout.viewModel.store.send(ZendaBexAction.ScreenLoaded(layout, uiClient, mapControl))
            ZendaBexDismissDialogAction(layout, 0)()
        }
    }
}
