/*
 * Hosts a map screen inside a bottom-sheet scaffold and saves and restores its view-model state,
 * camera and floor across fragment re-creation. onCreate reads any saved bundle values and sets
 * the Mapbox access token. onViewCreated points the shared config at the configured servers and
 * starts QuadaRix loading. Content then composes the sheet and the map, and the map view calls
 * onMapReady with the live map. onMapReady creates the MapControl and either replays the saved
 * selection and camera or frames a preselected location, the buildings or the venue.
 * onSaveInstanceState writes the same three values that onCreate reads back.
 */
package app.zendabex

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.extensions.getSerializableCompat
import app.fragment.DataFragment
import app.logging.Logger2
import app.ui.ViewModelFactory
import app.ui.viewBinding
import com.allevan.lorroren.color.ColorSystem
import com.allevan.lorroren.color.RootColorScope
import context.GlobalContextHolder
import serialization.SerializableFormat
import com.allevan.zendabex.databinding.ZendaBexFragmentBinding
import com.allevan.zendabex.map.ZendaBexData
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import com.allevan.zendabex.map.viewmodel.ZendaBexState
import com.allevan.zendabex.map.viewmodel.ZendaBexViewModel
import com.mapbox.common.MapboxOptions
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.quadarix.core.MPSharedConfig
import com.quadarix.core.MPSelectionBehavior
import com.quadarix.core.MapControl
import com.quadarix.core.QuadaRix
import com.quadarix.core.models.MPLatLngBounds
import com.quadarix.mapbox.MPMapConfig
import com.quadarix.mapbox.converters.CoordinateBoundsConverter
import kotlinx.coroutines.CoroutineScope
import layout.ScreenLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class ZendaBexFragment : DataFragment<ZendaBexData>, ScreenLayout {

    constructor(zendaBexData: ZendaBexData) : super(zendaBexData)

    /**
     * The framework re-creates fragments through the public no-argument constructor, so data
     * starts out null on this path.
     */
    constructor() : super(null)

    internal val serviceLazy: Lazy<Logger2> = lazy { GlobalContextHolder.get().logger }

    override fun getColorScheme(): RootColorScope = ColorSystem.colors

    val binding: ZendaBexFragmentBinding by viewBinding(ZendaBexFragmentBinding::inflate)
    override fun getViewBinding() = binding

    /**
     * The factory runs on first access, so data must be non-null by then, and mapsState must
     * already be restored; onCreate sets mapsState before it touches viewModel.
     */
    val viewModel: ZendaBexViewModel by viewModels { ViewModelFactory(data!!, mapsState ?: ZendaBexState()) }

    private var mapsState: ZendaBexState? = null
    private var cameraState: CameraState? = null
    private var levelIndex: Int? = null
    private var mapboxMap: MapboxMap? = null
    /**
     * Every use goes through a safe call, so selections and floor changes are silently skipped
     * while this is null.
     */
    internal var mapControl: MapControl? = null

    override fun parseData(encodedData: String): ZendaBexData =
        SerializableFormat.decodeLozLogErrors<ZendaBexData>(encodedData)

    private fun dispatchAction(action: ZendaBexAction) {
        viewModel.store.send(action)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {
        // Closing the sheet sends OnSearchCleared, so a dismissed sheet also clears the search in
        // the store.
        val sheetState = rememberBodySheetBackdropState(
            onBottomSheetClosed = { dispatchAction(ZendaBexAction.OnSearchCleared) }
        )
        val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)
        // Because collectAsState is called without an initial value, state must be a StateFlow;
        // onSaveInstanceState relies on this when it calls first().
        val state by viewModel.state.collectAsState()

        BottomSheetScaffold(
            sheetContent = {
                ZendaBexSheetContent(
                    state = state,
                    action = ::dispatchAction,
                )
            },
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
        ) {
            ZendaBexView(
                state = state,
                scaffoldState = scaffoldState,
                action = ::dispatchAction,
                onMapReady = ::onMapReady,
            )
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    private fun onMapReady(
        coroutineScope: CoroutineScope,
        mapView: MapView,
        mapboxMap: MapboxMap,
        scaffoldState: BottomSheetScaffoldState,
    ) {
        this.mapboxMap = mapboxMap
        val config = MPMapConfig.Builder(
            requireActivity(),
            mapboxMap,
            mapView,
            viewModel.recipe.config.value?.mapboxToken.orEmpty(),
            true
        ).build()
        // MapControl is created with a listener that holds this fragment, the map, the composition
        // scope and the sheet state.
        MapControl.create(config, MapControlReadyListener(this, mapboxMap, coroutineScope, scaffoldState))

        // Restore the previous selection and camera, otherwise frame the configured location or the venue
        val cameraStateL = cameraState
        val venueId = data?.preSelectedLocationId
        if (cameraStateL != null) {
            // If a detail id was saved, it is re-selected with zoomToFit and moveCamera off,
            // because the saved camera is applied explicitly afterwards. Otherwise the saved floor
            // index is re-selected.
            mapsState?.detailState?.id?.let { selectedLocationId: String ->
                mapControl?.selectLocation(
                    selectedLocationId,
                    MPSelectionBehavior.Builder()
                        .setZoomToFit(false)
                        .setMoveCamera(false)
                        .build()
                )
            } ?: levelIndex?.let {
                mapControl?.selectFloor(it)
            }
            val cameraOptions = CameraOptions.Builder()
                .padding(cameraStateL.padding)
                .center(cameraStateL.center)
                .zoom(cameraStateL.zoom)
                .bearing(cameraStateL.bearing)
                .pitch(cameraStateL.pitch)
                .build()
            // The restored camera is applied after the selection, so it is the final camera
            // position.
            mapboxMap.setCamera(cameraOptions)
        } else {
            // Without a saved camera, a preselected id that resolves frames that location with the
            // initial bearing. A missing id or an unknown location falls back to fitting the
            // venue.
            venueId?.let {
                QuadaRix.getLocationById(venueId)?.let { location ->
                    mapControl?.selectLocation(
                        location,
                        MPSelectionBehavior.Builder()
                            .setZoomToFit(false)
                            .setMoveCamera(false)
                            .build()
                    )
                    moveCameraToBounds(mapboxMap, location.bounds, data?.initialCamera)
                } ?: fitCameraToVenue(mapboxMap)
            } ?: fitCameraToVenue(mapboxMap)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // mapsState stays null when the key is absent, and the view-model factory then falls
            // back to a fresh ZendaBexState.
            mapsState = savedInstanceState.getString(KEY_SAVED_STATE)?.let { SerializableFormat.decodeLozLogErrors<ZendaBexState?>(it) }
            cameraState = savedInstanceState.getSerializableCompat(KEY_SAVED_CAMERA_STATE, CameraState::class.java)
            // getInt returns 0 for a missing key, so containsKey keeps "no floor saved" (null)
            // apart from floor 0.
            levelIndex = if (savedInstanceState.containsKey(KEY_LEVEL)) savedInstanceState.getInt(KEY_LEVEL) else null
        }
        val mapboxToken = viewModel.recipe.config.value?.mapboxToken.orEmpty()
        // This runs in onCreate, which comes before the fragment's view and its map are created,
        // so the token is set before any map use.
        MapboxOptions.accessToken = mapboxToken
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(
            KEY_SAVED_STATE,
            runBlocking { viewModel.state.first() }.encodeToString(),
        )

        outState.putSerializable(KEY_SAVED_CAMERA_STATE, mapboxMap?.cameraState)
        // The floor is stored only when a MapControl exists, so onCreate then leaves levelIndex
        // null.
        mapControl?.let { outState.putSerializable(KEY_LEVEL, it.currentFloorIndex) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val apiKey = viewModel.recipe.config.value?.apiKey
        viewModel.recipe.config.value?.serversUrl?.let(MPSharedConfig::pointAt)
        // QuadaRix loading starts only when an API key is configured. Without one, nothing is
        // loaded.
        if (apiKey != null) {
            QuadaRix.load(requireActivity().applicationContext, apiKey, MapReadyListener(this))
        }
    }

    private fun fitCameraToVenue(mapboxMap: MapboxMap) {
        // Builds one box around all buildings by including each building's south-west and
        // north-east corners. For example, buildings covering latitudes 10–11 and 12–13 give a box
        // covering 10–13. An empty or missing list yields null.
        val building = QuadaRix.getBuildings()
            ?.buildings
            ?.takeIf { it.isNotEmpty() }
            ?.let { buildings ->
                val bounds = MPLatLngBounds.Builder()
                buildings.forEach { building ->
                    building.geometry.latLngBounds.let {
                        bounds.include(it.southWest)
                        bounds.include(it.northEast)
                    }
                }
                bounds.build()
            }
        if (building != null) {
            moveCameraToBounds(mapboxMap, building, data?.initialCamera)
        } else {
            // The fallback uses the venue bounds for the configured venueId. If that venue is not
            // found, the camera is left unchanged.
            QuadaRix.getVenues()?.getVenueById(viewModel.recipe.config.value?.venueId.orEmpty())?.bounds?.let {
                moveCameraToBounds(mapboxMap, it, data?.initialCamera)
            }
        }
    }

    companion object {
        private const val KEY_SAVED_STATE = "SAVED_STATE"
        private const val KEY_SAVED_CAMERA_STATE = "cameraState"
        private const val KEY_LEVEL = "levelKey"

        /**
         * Fits the camera to the two corners of the bounds, taking the bearing from the initial
         * camera when one is given.
         */
        private fun moveCameraToBounds(mapboxMap: MapboxMap, coordinateBounds: MPLatLngBounds, camera: ZendaBexData.Camera?) {
            val bounds = CoordinateBoundsConverter.toCoordinateBounds(coordinateBounds)
            val coordinates =
                listOf(
                    bounds.northeast,
                    bounds.southwest,
                )
            val cameraOptions = CameraOptions.Builder()
                .apply {
                    camera?.let { bearing(it.bearing.toDouble()) }
                }
                .build()
            // The result arrives in a callback and is applied with setCamera there. No padding or
            // offset is passed, and maxZoom is 22.0.
            mapboxMap.cameraForCoordinates(
                coordinates,
                cameraOptions,
                null,
                22.0,
                null,
            ) { mapboxMap.setCamera(it) }
        }
    }
}
