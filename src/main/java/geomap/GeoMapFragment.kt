/*
 * Shows a map of the layout's features, each drawn as an icon marker plus a text label bitmap,
 * with a bottom sheet holding the selected feature's location detail. The layout data, taken from
 * the constructor or the layout data cache, feeds pinPositions, the camera setup and the markers,
 * while GeoMapViewModel keeps the selection, the saved map view state and the marker lists across
 * view recreation. MapView needs every lifecycle call forwarded, which the overrides do, and
 * onStop stores its state so the next onViewCreated can restore it. Coroutines on the view
 * lifecycle scope wait for the map, react to selection changes and move the camera to the user.
 */
package geomap

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.di6.ColorResolver.resolveColor
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import androidx.core.graphics.drawable.toBitmap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.kiba_maps.databinding.GeoMapFragmentBinding
import com.allevan.maps.geomap.GeoMapLayoutData
import com.allevan.maps.geomap.data.MapData
import app.navigation.NavigationControls
import app.navigation.NavigationControlsImpl
import context.GlobalContextHolder
import app.resolve.resolve
import app.dialogs.RouteNavigator
import localization.LocalizationService
import metrics.PermissionsService
import localization.localize
import app.imageservice.ImageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.GeoMapColors
import app.ui.dpToPx
import app.ui.viewBinding
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import app.feature.initializer.FeatureResolver
import app.ui.setShouldColorNavigationBar
import com.allevan.floridasupercon.R
import com.allevan.maps.locationdetail.LocationDetailFeature
import viewmodel.GeoMapViewModel
import app.navigation2.ScreenDestination
import com.allevan.maps.geomap.analyticsPath
import screens.Screen
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Map screen whose layout data decides the features, camera, bounds and analytics pattern.
 */
class GeoMapFragment : BaseGeoMapFragment<GeoMapLayoutData> {

    /**
     * A null data makes layoutData fall back to the layout data cache, keyed by the fragment's
     * arguments.
     */
    constructor(data: GeoMapLayoutData?) : super(data)

    @Deprecated("Use the constructor taking the layout data")
    constructor() : super(null)

    override fun getColorScheme(): RootColorScope = GeoMapColors.root
    val binding: GeoMapFragmentBinding by viewBinding(GeoMapFragmentBinding::inflate)
    override fun getViewBinding() = binding

    /** The layout data this fragment was made with, or restored from the layout data cache. */
    internal val layoutData: GeoMapLayoutData
        get() = data ?: parseData(getLayoutDataCache().get(requireArguments().getInt("FragmentLayoutDataKeyArguments")) as String)
    /**
     * Back and close buttons come from the binding and take the top bar's floating button colors.
     */
    override fun getLoadingHelper(): NavigationControls =
        binding.run {
            NavigationControlsImpl(
                this@GeoMapFragment,
                navigateBackButton,
                navigateCloseButton,
                TopBarColorScope(GeoMapColors.root).floatingButton
            )
        }
    val redirectionHash: RedirectionHash?
        get() = layoutData.redirectionHash

    /**
     * Decodes the cached layout data string with the serializer of GeoMapLayoutData.
     */
    override fun parseData(data: String): GeoMapLayoutData =
        Json.decodeFromString(GeoMapLayoutData.serializer(), data)

    private val imageRepository: ImageRepository by lazy { GlobalContextHolder.resolve<ImageRepository>() }
    private val dialogs: RouteNavigator by lazy { GlobalContextHolder.resolve<RouteNavigator>() }
    private val strings: LocalizationService by lazy { GlobalContextHolder.resolve<LocalizationService>() }
    /**
     * Kept as a Lazy so callers resolve the service only on their first analytics.value access.
     */
    internal val analytics: Lazy<PermissionsService> = lazy { GlobalContextHolder.resolve<PermissionsService>() }

    /**
     * The factory hands the view model three lambdas that each resolve a dependency only when
     * called.
     */
    internal val viewModel: GeoMapViewModel by viewModels {
        GeoMapViewModel.Factory({ GlobalContextHolder.resolve() }, { GlobalContextHolder.resolve() }, { GlobalContextHolder.resolve() })
    }

    /**
     * Only Point geometries count, so other feature types never enter the bounds built in
     * moveCameraToMyLocation; the list is computed once per fragment.
     */
    private val pinPositions: List<LatLng> by lazy {
        layoutData.mapData.features
            .mapNotNull { feature ->
                feature.geometry.run { if (type == MapData.GeometryType.Point) latLng() else null }
            }
    }

    /**
     * Assigned in onViewCreated, so the lifecycle overrides that call it rely on the view having
     * been created.
     */
    lateinit var mapView: MapView
    private var googleMap: GoogleMap? = null
    /**
     * Map view size in dp, set once the map is ready and used as the fit size in
     * moveCameraToMyLocation; both stay 0 until then.
     */
    private var boundsPaddingX = 0f
    private var boundsPaddingY = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.apply {
            // Without saved state the preselected flag is false and the map state and selected id
            // are null.
            preselectedShown = savedInstanceState?.getBoolean(PRESELECTED_FEATURE_SHOWN_KEY) ?: false
            mapViewState = savedInstanceState?.getBundle(SAVED_MAPVIEW_STATE_KEY)
            selectedLocationId = savedInstanceState?.getString(SELECTED_LOCATION_ID_KEY)
            // Gives the view model the same layout data the fragment resolved.
            data = this@GeoMapFragment.layoutData
        }
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mapView = binding.mapview.apply {
            // A non-null saved map state restores the previous camera, which is also why the
            // initial camera is skipped further down.
            onCreate(viewModel.mapViewState)
        }

        binding.bottomSheetLocationDetail.apply {
            val bottomSheetColors = GeoMapColors.bottomSheet
            root.backgroundTintList = ColorStateList.valueOf(bottomSheetColors.color())
            icon.setColorFilter(
                resolveColor(
                    GlobalContextHolder.get(),
                    bottomSheetColors.colors.path("swipeIndicator"),
                    ColorScope.defaultColors().content.primary
                )
            )
            bottomSheetBehavior = BottomSheetBehavior.from<View>(root).apply {
                isHideable = true
                // Peek height is a quarter of the screen height, e.g. 500 px on a 2000 px tall
                // display.
                peekHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.25).toInt()
                // With fit-to-contents off, the sheet has a half-expanded state at 65% of the
                // parent height.
                isFitToContents = false
                halfExpandedRatio = 0.65f
                addBottomSheetCallback(bottomSheetCallback)
                // Starts hidden; the selection collector below opens it once a feature is
                // selected.
                state = BottomSheetBehavior.STATE_HIDDEN
            }
        }

        viewLifecycleOwner.lifecycleScope.run {
            // Draws the features once the map is ready
            launch(Dispatchers.Main) {
                // Suspends until MapView hands over its GoogleMap, turning the callback into a
                // return value.
                val map = suspendCoroutine { continuation ->
                    mapView.getMapAsync { continuation.resume(it) }
                }
                googleMap = map
                // The map view's size in dp, which boundsZoom fits bounds into (SetupMapCoroutine,
                // written for an earlier form of this fragment, sets them the same way).
                boundsPaddingX = mapView.measuredWidth / resources.displayMetrics.density
                // Dividing pixels by density gives dp, e.g. 1080 px at density 2.75 is about
                // 392.7.
                boundsPaddingY = mapView.measuredHeight / resources.displayMetrics.density
                // The configured camera, unless a saved map state restores the previous one; the
                // camera target is held inside the bounds when the layout restricts it to them.
                layoutData.camera.run {
                    if (viewModel.mapViewState == null) {
                        // Zero tilt; target, zoom and bearing come from the layout's initial
                        // camera.
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(initial.center, initial.zoom, 0f, initial.bearing)))
                    }
                    if (restrictToBounds) bounds?.let { map.setLatLngBoundsForCameraTarget(it) }
                }
                // Only markers whose tag is a feature react; the tap is tracked and then selects
                // that feature.
                map.setOnMarkerClickListener { marker ->
                    (marker.tag as? MapData.Feature)?.let { feature ->
                        analytics.value.track(ItemTapAnalyticsEvent(feature.properties.name, feature.properties.id, layoutData.analytics.pattern))
                        viewLifecycleOwner.lifecycleScope.launch { selectFeatureOnMap(feature) }
                    }
                    // Returning true consumes the tap so the map's default marker behavior does
                    // not run.
                    true
                }
                // For each feature the icon marker is loaded first, and the label is added only
                // after updateFeatureLayer returns.
                layoutData.mapData.features.forEach { feature ->
                    updateFeatureLayer(feature)
                    addFeatureMarker(feature)
                }
            }
            // Shows the bottom sheet, holding the selected feature's location, while a feature is selected
            launch(Dispatchers.Main) {
                // Each new selection replaces the detail fragment before the sheet opens half
                // expanded; a null selection hides the sheet.
                viewModel.mapState.selectedFeature.collect { feature ->
                    feature?.let { openLocationDetail(it) }
                    bottomSheetBehavior.state = if (feature == null) {
                        BottomSheetBehavior.STATE_HIDDEN
                    } else {
                        BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                }
            }
            launch(Dispatchers.Main) {
                // Each tap starts a new location request through RequestCurrentLocationCoroutine
                // bound to this fragment.
                binding.myCurrentLocationButton.setOnClickListener {
                    viewLifecycleOwner.lifecycleScope.launch { RequestCurrentLocationCoroutine(this@GeoMapFragment).invoke() }
                }
            }
            // Restores the previously selected feature
            launch(Dispatchers.Main) {
                // Null when no selection was saved, so nothing is restored.
                val selectedId = viewModel.selectedLocationId ?: return@launch
                layoutData.mapData.features
                    .firstOrNull { it.properties.id == selectedId }
                    ?.let { selectFeatureOnMap(it) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // Without location permission neither the camera move nor the location updates start.
        if (viewModel.locationService.hasLocationPermission()) {
            viewLifecycleOwner.lifecycleScope.launch {
                moveCameraToMyLocation()
            }
            // The user's location is followed until onPause removes the updates.
            viewLifecycleOwner.lifecycleScope.launch { listenToLocation() }
        }
        // Tracks the screen on every resume, using the title or an empty string in the analytics
        // path.
        lifecycleScope.launch {
            analytics.value.track(
                ScreenDestination(Screen(analyticsPath(layoutData.analytics.pattern, layoutData.title.orEmpty()), "geo_map"), emptyMap())
            )
        }
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        viewModel.run {
            // Stops the updates registered under the view model's request id, pairing with
            // listenToLocation in onResume.
            locationProvider.removeLocationUpdates(locationRequestId)
        }
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
        val mapState = Bundle()
        // The map state is copied into a fresh bundle and kept in the view model, where
        // onSaveInstanceState and the next onViewCreated read it.
        mapView.onSaveInstanceState(mapState)
        viewModel.mapViewState = mapState
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            // Stores null when nothing is selected, which makes the restore coroutine return
            // early.
            putString(SELECTED_LOCATION_ID_KEY, viewModel.mapState.selectedFeature.value?.properties?.id)
            putBoolean(PRESELECTED_FEATURE_SHOWN_KEY, viewModel.preselectedShown)
            putBundle(SAVED_MAPVIEW_STATE_KEY, viewModel.mapViewState)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map and its markers go away with the view, so the stored marker references are
        // dropped too.
        mapView.onDestroy()
        viewModel.mapState.apply {
            markers.clear()
            labels.clear()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    /**
     * Moves the camera to the user's current location only if it is not already visible
     */
    internal suspend fun moveCameraToMyLocation() {
        // The map is awaited first because its projection is needed to read the visible region.
        val map = suspendCoroutine { continuation ->
            mapView.getMapAsync { continuation.resume(it) }
        }
        if (!viewModel.locationService.hasLocationPermission()) return

        // A null last known location leaves the camera as it is.
        viewModel.locationProvider.getLastKnownLocation()?.run {
            LatLng(latitude, longitude)
        }?.let { myPosition ->

            /**
             * In case we are outside of bounds, we must show a warning dialog
             */
            if (layoutData.camera.bounds?.contains(myPosition) == false) {
                dialogs.showAlert(
                    title = strings.localize("maps.geoMap.out_of_bounds.title"),
                    message = strings.localize("maps.geoMap.out_of_bounds.message"),
                )
            } else {
                // This branch also runs when no bounds are configured, since a null bounds makes
                // the check above false.
                val currentCameraVisibleBounds = map.run {
                    projection.visibleRegion.latLngBounds
                }

                if (!currentCameraVisibleBounds.contains(myPosition)) {
                    // The camera position does not allow us to see the direct surroundings
                    // We need to fit the bounds

                    // The bounds cover the pins already visible, or the current camera center if none is
                    val visiblePins = pinPositions.filter(currentCameraVisibleBounds::contains)
                    // E.g. with one visible pin, the bounds span that pin and the user's position;
                    // with none, they span the view center and the user.
                    val customBounds = with(LatLngBounds.Builder()) {
                        if (visiblePins.isNotEmpty()) {
                            visiblePins.forEach {
                                include(it)
                            }
                        } else {
                            include(currentCameraVisibleBounds.center)
                        }
                        include(myPosition)
                        build()
                    }

                    // Last step, apply the bounds to the map, using adjusted parameters to avoid zooming too close
                    val currentCameraPosition = map.cameraPosition
                    // Shrinks the fitted zoom slightly, e.g. a fitted zoom of 15 becomes 14.7, so
                    // the bounds sit a little inside the view.
                    val paddingFactor = 0.98f
                    val boundsZoom = customBounds.boundsZoom(
                        boundsPaddingX, boundsPaddingY, currentCameraPosition.bearing
                    ) * paddingFactor
                    map.animateCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition(
                                customBounds.center,
                                boundsZoom,
                                0f,
                                currentCameraPosition.bearing
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Updates the selection first so addFeatureMarker draws the label with the selected pin
     * offset.
     */
    private suspend fun selectFeatureOnMap(feature: MapData.Feature) {
        viewModel.selectFeature(feature)
        updateFeatureLayer(feature)
        addFeatureMarker(feature)
    }

    private suspend fun addFeatureMarker(feature: MapData.Feature) {
        // No label and no marker are made when the feature name has no localized string.
        val label = viewModel.run {
            localization.getString(feature.properties.name)?.let { name ->
                val selected = feature == mapState.selectedFeature.value
                val textPaint = TextPaint().apply {
                    isAntiAlias = true
                    textSize = dpToPx(16).toFloat()
                    typeface = PinStyle.typeface
                    color = Color.BLACK
                }
                // White outline drawn below the text
                val strokePaint = Paint().apply {
                    isAntiAlias = true
                    textSize = dpToPx(16).toFloat()
                    typeface = PinStyle.typeface
                    style = Paint.Style.STROKE
                    strokeWidth = 8f
                    color = Color.WHITE
                }
                // Ascent is negative in Android paints, so it is negated to get the height above
                // the baseline.
                val ascent = -strokePaint.ascent()
                // Adding 0.5 before truncating rounds, e.g. stroke 8 plus text 100.3 gives 108.8,
                // so 108 px.
                val width = (strokePaint.strokeWidth + strokePaint.measureText(name) + 0.5f).toInt()
                val height = (strokePaint.strokeWidth + (strokePaint.descent() + ascent) + 0.5f).toInt()
                // The text sits below the pin, which is twice as tall when selected
                val pinOffset = PinStyle.pinHeight * (if (selected) 2 else 1) / 2
                // The extra pinOffset rows above the text leave room for the pin, since the marker
                // is anchored at its top center.
                val bitmap = Bitmap.createBitmap(width, height + pinOffset, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val baseline = ascent + pinOffset
                // The white stroke is drawn first so the black text covers its inner half, leaving
                // an outline.
                canvas.drawText(name, strokePaint.strokeWidth / 2, baseline, strokePaint)
                canvas.drawText(name, strokePaint.strokeWidth / 2, baseline, textPaint)
                MapPins.Label(feature, bitmap, pinOffset)
            }
        } ?: return

        // Anchor (0.5, 0) puts the bitmap's top center on the position; a label without a position
        // returns without a marker.
        val markerOptions = MarkerOptions()
            .icon(label.icon)
            .position(label.position ?: return)
            .anchor(0.5f, 0f)
            .contentDescription(strings.getString(label.feature.properties.name))
        withContext(Dispatchers.Main) {
            // Markers are added on the main thread and kept in the view model so they can be
            // cleared with the view.
            googleMap?.addMarker(markerOptions)?.let { marker ->
                marker.tag = feature
                viewModel.mapState.labels.add(marker)
            }
        }
    }

    internal suspend fun updateFeatureLayer(feature: MapData.Feature) {
        // Each emitted state that carries a drawable adds another icon marker; states without one,
        // or features without a position, are skipped.
        imageRepository.load(feature.properties.style?.icon, true, true, null)
            .collect { state ->
                val position = feature.geometry.latLng() ?: return@collect
                val icon = state.drawable?.let { BitmapDescriptorFactory.fromBitmap(it.toBitmap()) } ?: return@collect
                withContext(Dispatchers.Main) {
                    googleMap?.addMarker(MarkerOptions().position(position).icon(icon))?.let { marker ->
                        marker.tag = feature
                        viewModel.mapState.markers.add(marker)
                    }
                }
            }
    }

    /**
     * Shows the tapped pin's location ("Maps.LocationDetail" with the feature's id) in the bottom
     * sheet's holder, as the first commit's handlePinTap does.
     */
    private fun openLocationDetail(feature: MapData.Feature) {
        val params = buildJsonObject {
            put("locationId", feature.properties.id)
            putJsonObject("analytics") { put("screenName", "${layoutData.analytics.pattern}/point_tap") }
        }
        // No detail is shown when the resolver cannot create the location detail layout.
        val detail = GlobalContextHolder.resolve<FeatureResolver>().createLayout(FeatureInfo(LocationDetailFeature.locationDetailFeatureKey, params)) ?: return
        detail.setShouldColorNavigationBar(false)
        // Replacing keeps only one detail fragment in the sheet's holder.
        childFragmentManager.beginTransaction().replace(R.id.bottom_sheet_fragment_holder, detail).commit()
    }

    // Redraws the previously selected feature as unselected
    fun unselectPins() {
        // Only when clearSelection returns a feature are its icon and label drawn again, now in
        // their unselected form.
        viewModel.clearSelection()?.let { feature ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                updateFeatureLayer(feature)
                addFeatureMarker(feature)
            }
        }
    }

    companion object {
        /**
         * Bundle keys used by onCreate and onSaveInstanceState to carry the selection and map
         * state across recreation.
         */
        const val SAVED_MAPVIEW_STATE_KEY = "savedMapviewStateKey"
        const val SAVED_FILTERING_KEY = "SAVED_FILTERING_KEY"
        const val SELECTED_LOCATION_ID_KEY = "SELECTED_LOCATION_ID_KEY"
        const val PRESELECTED_FEATURE_SHOWN_KEY = "PRESELECTED_FEATURE_SHOWN_KEY"
    }
}
