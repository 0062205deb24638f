/*
 * Adapts a Mapbox MapView and MapboxMap to the MPIMapProvider interface. It styles the basemap,
 * fades its buildings and labels against quadaRixTransitionLevel as the camera zooms, hides layers
 * by feature type, places route markers and shows one info window as a view annotation. It also
 * relays camera gestures and animations as MPCameraEvent values. A map click runs four
 * rendered-feature queries on the main thread and waits on a shared CountDownLatch on the IO
 * dispatcher. It then sends the click to a marker, 3D model, extrusion, 2D model or plain map
 * handler, in that order. The constructor requires a non-null map and launches style setup on
 * mainDispatcher, so MapRenderer exists only after that coroutine has run.
 */
package com.quadarix.mapbox.internal

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import com.google.gson.JsonObject
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.bindgen.Value
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.ViewAnnotationAnchorConfig
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import com.mapbox.maps.plugin.animation.CameraAnimationsLifecycleListener
import com.mapbox.maps.plugin.animation.CameraAnimatorType
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import com.mapbox.maps.viewannotation.geometry
import com.mapbox.maps.viewannotation.viewAnnotationOptions
import com.quadarix.core.MPDebugLog
import com.quadarix.core.MPDirectionsServiceExternalInterface
import com.quadarix.core.MPDistanceMatrixServiceInterface
import com.quadarix.core.MPFeatureType
import com.quadarix.core.MPIPositionPresenter
import com.quadarix.core.MPIRouteRenderer
import com.quadarix.core.MPJsonParser
import com.quadarix.core.MPMapRendererConfig
import com.quadarix.core.MPReadyListener
import com.quadarix.core.MPStopModel
import com.quadarix.core.MPViewMaker
import com.quadarix.core.QuadaRix
import com.quadarix.core.models.IInfoWindowAdapter
import com.quadarix.core.models.IOnMapClickListener
import com.quadarix.core.models.MPCameraEvent
import com.quadarix.core.models.MPCameraEventListener
import com.quadarix.core.models.MPICameraOperator
import com.quadarix.core.models.MPIMapProvider
import com.quadarix.core.models.MPITileOverlay
import com.quadarix.core.models.MPMapStyleOptions
import com.quadarix.core.models.MPOnFeatureClickListener
import com.quadarix.core.models.MPOnInfoWindowClickListener
import com.quadarix.core.models.MPOnMarkerClickListener
import com.quadarix.core.models.MPTileOverlayOptions
import com.quadarix.mapbox.attributes.GeneralAttributes
import com.quadarix.mapbox.converters.toPoint
import com.quadarix.mapbox.services.directions.DirectionsService
import com.quadarix.mapbox.services.distancematrix.DistanceMatrixResponse
import com.quadarix.mapbox.services.distancematrix.DistanceMatrixService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CountDownLatch
import com.mapbox.maps.CameraChanged
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.plugin.scalebar.scalebar

/**
 * The constructor dereferences mapboxMap with !! while building the CameraOperator, so a null map
 * throws here. mainDispatcher, defaultDispatcher and ioDispatcher can be injected. The click flow,
 * renderer creation and style setup all run on them.
 */
@SuppressLint("SetTextI18n", "InflateParams")
public class MapProvider(
    internal var mapboxMap: MapboxMap?,
    internal val mapView: MapView,
    context: Context,
    private val apiKeyPublic: String,
    useQuadaRixStyle: Boolean = true,
    val quadaRixTransitionLevel: Double,
    internal val showMapMarkers: Boolean?,
    internal val showRoadLabels: Boolean?,
    private val hiddenFeatures: List<MPFeatureType>?,
    internal val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : MPIMapProvider, OnMoveListener, OnMapClickListener, CameraAnimationsLifecycleListener {

    /**
     * The adapter is asked for a view each time showInfoWindow has to create one; if it is null,
     * no info window is shown.
     */
    private var infoWindowAdapter: IInfoWindowAdapter? = null
    /**
     * Holds the single info window view currently added to the viewAnnotationManager.
     * showInfoWindow reuses it while the manager still knows it, and deselectLocation clears it so
     * the next call builds a new one.
     */
    private var infoWindow: View? = null
    private var infoWindowClickListener: MPOnInfoWindowClickListener? = null
    private var infoWindowCloseListener: MPOnInfoWindowClickListener? = null
    /**
     * Created in setupStyle once the style coroutine runs, and set back to null by destroyMap and
     * by the on-destroyed block. While it is null, setViewModels renders nothing and no click
     * query reports a match.
     */
    internal var mapRenderer: MapRenderer? = null
    private var cameraEventListener: MPCameraEventListener? = null
    internal var onMapClickListener: IOnMapClickListener? = null
    internal var onMarkerClickListener: MPOnMarkerClickListener? = null
    internal var onGroundoverlayClickListener: MPOnFeatureClickListener? = null
    internal var onExtrusionClickListener: MPOnFeatureClickListener? = null
    internal var onModel3DClickListener: MPOnFeatureClickListener? = null
    /**
     * Stored in Mapbox EdgeInsets order (top, left, bottom, right), not in the start, top, end,
     * bottom order that setPadding receives.
     */
    internal var padding: EdgeInsets = EdgeInsets(0.0, 0.0, 0.0, 0.0)
    internal var routeRenderer: RouteRenderer? = null
    /**
     * Ids of the current origin and destination stops, written by addRouteMarkers and set to null
     * when that stop is absent.
     */
    internal var startMarkerId: String? = null
    internal var endMarkerId: String? = null
    private val cameraOperator: CameraOperator
    private val positionPresenter: PositionPresenter
    private var viewAnnotationManager: ViewAnnotationManager
    /**
     * The first value is the selected location id and the second is the refitCamera flag passed to
     * selectLocation. removeInfoWindow does nothing while this is null.
     */
    internal var selectedLocation: Pair<String, Boolean>? = null
    /**
     * The attribution's left margin as read at construction. setPadding adds it to paddingStart so
     * the attribution keeps its own inset next to the logo.
     */
    private val attributionOffset: Float
    /**
     * Subscriptions and queries that destroyMap must cancel. They include the camera-changed
     * subscription from applyStyleImportConfig and the in-flight click query that onMapClick adds
     * and removes.
     */
    internal var pendingCancelables = ArrayList<Cancelable>(2)
    /**
     * Stored in the shared companion uuid during init. clear compares the two to decide whether
     * this provider may wipe every layer and source or only its own layer.
     */
    private val instanceUuid = UUID.randomUUID()
    /**
     * Runs setViewModels work in order on defaultDispatcher.
     */
    private val dispatchQueue = DispatchQueue(defaultDispatcher)
    /**
     * A copy, so later changes to the caller's list do not change what is hidden.
     */
    internal var hiddenFeatureList: ArrayList<MPFeatureType> =
        if (hiddenFeatures != null) ArrayList(hiddenFeatures) else ArrayList()

    /**
     * Order matters here: uuid is overwritten by every new instance, so the most recently
     * constructed provider is the one that clear treats as the style owner.
     */
    init {
        // Fails with a NullPointerException if the provider is built without a map.
        cameraOperator = CameraOperator(mapboxMap!!, mapView, this)
        positionPresenter = PositionPresenter(this)
        viewAnnotationManager = mapView.viewAnnotationManager
        attributionOffset = mapView.attribution.marginLeft
        uuid = instanceUuid
        // Register the distance matrix response deserializer
        MPJsonParser.registerTypeAdapter(DistanceMatrixResponse::class.java, DistanceMatrixResponse.DistanceMatrixResponseDeserializer())

        // Style loading, the on-destroyed hook and MapRenderer creation happen later, on
        // mainDispatcher, not during construction.
        CoroutineScope(mainDispatcher).launch {
            setupStyle(useQuadaRixStyle, context)
        }

        // Sets the zoom cap. If QuadaRix is already ready, the cap is 25 when there is no solution
        // or zoom 22 is enabled, and 21 otherwise.
        if (QuadaRix.isReady()) {
            val quadaRixSolution = QuadaRix.getSolution()
            if (quadaRixSolution == null || quadaRixSolution.isZoom22Enabled()) {
                mapboxMap?.setBounds(CameraBoundsOptions.Builder().maxZoom(25.0).build())
            } else {
                mapboxMap?.setBounds(CameraBoundsOptions.Builder().maxZoom(21.0).build())
            }
        } else {
            // If QuadaRix is not ready yet, the cap is set from the ready callback instead. The
            // rule is the same, but an error leaves the bounds untouched.
            QuadaRix.addOnQuadaRixReadyListener { error ->
                run {
                    if (error == null) {
                        val quadaRixSolution = QuadaRix.getSolution()
                        // Only a non-null solution with zoom 22 disabled reaches the 21 cap. A
                        // success with no solution falls through to the 25 cap below.
                        if (quadaRixSolution != null && !quadaRixSolution.isZoom22Enabled()) {
                            CoroutineScope(mainDispatcher).launch {
                                maxZoom21Coroutine(this@MapProvider)
                            }
                            return@addOnQuadaRixReadyListener
                        }
                    }
                    if (error == null) {
                        CoroutineScope(mainDispatcher).launch {
                            maxZoom25Coroutine(this@MapProvider)
                        }
                        return@addOnQuadaRixReadyListener
                    }
                }
            }
        }
    }

    /**
     * Displays location marker for the destination and/or origin from directions result along with
     * (optionally display
     * of) intermediate stops.
     *
     * @param origin Starting position of a route.
     * @param destination Final position of the route.
     * @param intermediateStops Optional list of stops along the route.
     */
    fun addRouteMarkers(
        origin: MPStopModel?, destination: MPStopModel?, intermediateStops: List<MPStopModel>?
    ) {
        // Features are added as destination, then origin, then intermediate stops. Each carries
        // the properties that the click query checks, so these markers can be clicked.
        val routePoints = ArrayList<Feature>()
        // A missing destination or origin also clears the stored marker id, so ids from an earlier
        // route do not linger.
        destination?.let {
            endMarkerId = it.id
            routePoints.add(it.toMarkerFeature())
        } ?: run {
            endMarkerId = null
        }
        origin?.let {
            startMarkerId = it.id
            routePoints.add(it.toMarkerFeature())
        } ?: run {
            startMarkerId = null
        }
        intermediateStops?.forEach { stop ->
            routePoints.add(stop.toMarkerFeature())
        }
        // The style update happens asynchronously once Mapbox has a style. If mapboxMap is null,
        // the marker ids are still updated but nothing is drawn.
        getStyle { style ->
            updateRouteMarkers(destination, origin, intermediateStops, routePoints, style)
        }
    }

    /**
     * Add a tileOverlay to the map
     *
     * @param tileOverlayOptions Options of the tileOverlay to add
     */
    override fun addTileOverlay(tileOverlayOptions: MPTileOverlayOptions): MPITileOverlay? {
        // A TileOverlay is always built on the main thread. From any other thread, runBlocking
        // blocks the caller until the main dispatcher has run the constructor, so calling this
        // from a task the main dispatcher is waiting on would deadlock.
        return if (isOnMainThread()) {
            TileOverlay(this, tileOverlayOptions)
        } else runBlocking(mainDispatcher) {
            TileOverlay(this@MapProvider, tileOverlayOptions)
        }
    }

    /**
     * Remove all elements on the map which belongs to the map provider
     */
    override fun clear() {
        // The map is captured before launching, so destroyMap, which nulls mapboxMap right after
        // calling clear, still clears the style it had.
        val map = mapboxMap
        CoroutineScope(mainDispatcher).launch {
            map?.getStyle()?.let { style ->
                if (uuid.toString() != instanceUuid.toString()) {
                    if (style.styleLayerExists(instanceUuid.toString())) {
                        style.removeStyleLayer(instanceUuid.toString())
                    }
                } else {
                    style.styleLayers.forEach {
                        style.removeStyleLayer(it.id)
                    }
                    style.styleSources.forEach {
                        style.removeStyleSource(it.id)
                    }
                }
            }
        }
    }

    /**
     * Clears the latest selected location.
     */
    override fun deselectLocation() {
        // Removes the view and notifies the close listener before the selection is cleared,
        // because removeInfoWindow returns early when selectedLocation is null.
        removeInfoWindow()
        selectedLocation = null
        infoWindow = null
    }

    @SuppressLint("Lifecycle")
    override fun destroyMap(mapView: View?) {
        // The renderer is dropped first, then the style is cleared, and then the cancelables are
        // cancelled. Cancelling stops the camera subscription and any click query whose latch is
        // still open.
        mapRenderer = null
        clear()
        mapboxMap = null
        for (c in pendingCancelables) {
            c.cancel()
        }
        pendingCancelables.clear()
    }

    /**
     * @return the camera handler for this map provider
     */
    override fun getCameraOperator(): MPICameraOperator {
        return cameraOperator
    }

    /**
     * @return directionsService for this map provider
     */
    override fun getDirectionsService(): MPDirectionsServiceExternalInterface {
        // A new service is built on each call from the public key; nothing is cached.
        return DirectionsService(apiKeyPublic)
    }

    /**
     * @return distanceMatrixService for this map provider
     */
    override fun getDistanceMatrixService(): MPDistanceMatrixServiceInterface {
        return DistanceMatrixService(apiKeyPublic)
    }

    /**
     * Get underlying Map object for a map provider
     *
     * @return the underlying MapboxMap
     */
    fun getMap(): MapboxMap? {
        return mapboxMap
    }

    /**
     * @return MapView for the map
     */
    fun getMapView(): MapView {
        return mapView
    }

    /**
     * Returns the maximum zoom level of the Mapbox Map
     *
     *  @return the maximum zoom level, in which the contents of the map
     *  can be seen
     */
    override fun getMaxZoomLevel(): Float? {
        // Returns 0 when the map is gone or its bounds report no max zoom.
        return maxZoomLevelFromBounds()
    }

    override fun getPositionPresenter(): MPIPositionPresenter {
        return positionPresenter
    }

    override fun getProviderName(): String {
        return "mapbox"
    }

    override fun getRouteRenderer(): MPIRouteRenderer {
        // Each call creates a new RouteRenderer and replaces the stored one, so the last caller's
        // instance is the one held here.
        routeRenderer = RouteRenderer(this, ioDispatcher, mainDispatcher)
        return routeRenderer!!
    }

    /**
     * Runs the callback once a style is available. It does nothing if the map has been destroyed.
     */
    internal fun getStyle(onStyleLoaded: Style.OnStyleLoaded) {
        mapboxMap?.getStyle(onStyleLoaded)
    }

    /**
     * The four camera animation callbacks map to MPCameraEvent values: cancelled or interrupted
     * gives MOVE_CANCELLED, ending gives FINISHED and starting gives MOVE_STARTED_API_ANIMATION.
     */
    override fun onAnimatorCancelling(
        type: CameraAnimatorType, animator: ValueAnimator, owner: String?
    ) {
        cameraEventListener?.onCameraEvent(MPCameraEvent.MOVE_CANCELLED)
    }

    override fun onAnimatorEnding(
        type: CameraAnimatorType, animator: ValueAnimator, owner: String?
    ) {
        cameraEventListener?.onCameraEvent(MPCameraEvent.FINISHED)
    }

    override fun onAnimatorInterrupting(
        type: CameraAnimatorType,
        runningAnimator: ValueAnimator,
        runningAnimatorOwner: String?,
        newAnimator: ValueAnimator,
        newAnimatorOwner: String?
    ) {
        cameraEventListener?.onCameraEvent(MPCameraEvent.MOVE_CANCELLED)
    }

    override fun onAnimatorStarting(
        type: CameraAnimatorType, animator: ValueAnimator, owner: String?
    ) {
        cameraEventListener?.onCameraEvent(MPCameraEvent.MOVE_STARTED_API_ANIMATION)
    }

    /**
     * Returns false at once and does the work in a coroutine on ioDispatcher. A click after
     * destroyMap is ignored.
     */
    override fun onMapClick(point: Point): Boolean {
        val map = mapboxMap ?: return false
        CoroutineScope(ioDispatcher).launch {
            // Create a latch to ensure that all feature queries have completed before we either
            // launch an infowindow or click event.
            val mapFeatureLatch = CountDownLatch(4)

            // These Ref holders are written by the query callbacks on another thread and read
            // after the latch is released. stopModel receives the queried marker feature,
            // clickedFeature its location id, and the icon refs the 2D model, 3D model and
            // extrusion ids.
            val clickedFeature = Ref.ObjectRef<String>()
            val stopModel = Ref.ObjectRef<Feature>()
            val primaryIcon = Ref.ObjectRef<String>()
            val secondaryIcon = Ref.ObjectRef<String>()
            val tertiaryIcon = Ref.ObjectRef<String>()

            // The queries are issued on the main thread. pendingCancelables.last() is the
            // Cancelable of the extrusion and wall query that featureQuery has just appended, and
            // it stays registered until the latch is released.
            val queryCancelable = withContext(mainDispatcher) {
                // Convert click points to pixels on the map for use in querying features
                featureQuery(
                    map,
                    point,
                    this@MapProvider,
                    stopModel,
                    clickedFeature,
                    mapFeatureLatch,
                    primaryIcon,
                    secondaryIcon,
                    tertiaryIcon
                )
                pendingCancelables.last()
            }
            // Waits on the IO dispatcher so the main thread stays free to deliver the query
            // callbacks. Each callback counts down once, and a match counts down three more times.
            // So either one match (3 + 1) or four empty results (1 + 1 + 1 + 1) release the wait.
            withContext(ioDispatcher) {
                mapFeatureLatch.await()
            }
            withContext(mainDispatcher) {
                pendingCancelables.remove(queryCancelable)
            }
            when {
                clickedFeature.element != null -> {
                    withContext(mainDispatcher) {
                        markerClickSuspend(
                            clickedFeature, this@MapProvider, stopModel
                        )
                    }
                }

                // secondaryIcon was filled by the 3D model query; featureQuery passes it in the
                // model3D position.
                secondaryIcon.element != null -> {
                    withContext(mainDispatcher) {
                        primaryFeatureClick(this@MapProvider, secondaryIcon)
                    }
                }

                // tertiaryIcon was filled by the extrusion and wall query.
                tertiaryIcon.element != null -> {
                    withContext(mainDispatcher) {
                        secondaryFeatureClick(this@MapProvider, tertiaryIcon)
                    }
                }

                // primaryIcon was filled by the 2D model query on areaFillLayer.
                primaryIcon.element != null -> {
                    withContext(mainDispatcher) {
                        tertiaryFeatureClick(this@MapProvider, primaryIcon)
                    }
                }

                else -> {
                    withContext(mainDispatcher) {
                        mapClickDispatch(this@MapProvider, point)
                    }
                }
            }
        }
        // Returning false indicates that we have not consumed the event and the default
        // OnMapClickListener implementation should still be run.
        return false
    }

    /**
     * Returning false leaves the gesture unconsumed, so Mapbox still pans the map.
     */
    override fun onMove(detector: MoveGestureDetector): Boolean {
        cameraEventListener?.onCameraEvent(MPCameraEvent.ON_MOVE)
        return false
    }

    override fun onMoveBegin(detector: MoveGestureDetector) {
        cameraEventListener?.onCameraEvent(MPCameraEvent.MOVE_STARTED_GESTURE)
    }

    /**
     * The end of a move gesture is reported as IDLE.
     */
    override fun onMoveEnd(detector: MoveGestureDetector) {
        cameraEventListener?.onCameraEvent(MPCameraEvent.IDLE)
    }

    fun removeInfoWindow() {
        // Nothing happens without a selection. The view stays in infoWindow after removal;
        // deselectLocation is what clears it.
        selectedLocation?.first ?: return
        infoWindow?.let { view ->
            viewAnnotationManager.removeViewAnnotation(view)
            // The close listener gets the id of the location whose window was removed.
            infoWindowCloseListener?.onInfoWindowClick { selectedLocation?.first }
        }
    }

    override fun selectLocation(locationId: String?, refitCamera: Boolean) {
        CoroutineScope(mainDispatcher).launch {
            // Only a non-null id that differs from the current one replaces the selection. Passing
            // null, or selecting the same id again with a different refitCamera value, leaves
            // selectedLocation unchanged. The update runs asynchronously on mainDispatcher.
            if (selectedLocation?.first != locationId && locationId != null) {
                selectedLocation = Pair(locationId, refitCamera)
            }
        }
    }

    override fun setHiddenFeatures(hiddenFeatures: List<MPFeatureType>?) {
        // Null means that nothing is hidden. Otherwise the list is copied, as in the constructor.
        if (hiddenFeatures == null) {
            hiddenFeatureList.clear()
        } else {
            hiddenFeatureList = ArrayList(hiddenFeatures)
        }
        // Each QuadaRix layer is shown or hidden from the list. MODEL_2D drives two layers, and
        // WALLS_2D drives both floorplan layers.
        mapboxMap?.getStyle { style ->
            style.setStyleLayerProperty(
                "model2DLayer", "visibility",
                Value.valueOf(if (hiddenFeatureList.contains(MPFeatureType.MODEL_2D)) "none" else "visible")
            )
            style.setStyleLayerProperty(
                "elevatedModel2DLayer", "visibility",
                Value.valueOf(if (hiddenFeatureList.contains(MPFeatureType.MODEL_2D)) "none" else "visible")
            )
            style.setStyleLayerProperty(
                "extrusionLayer", "visibility",
                Value.valueOf(if (hiddenFeatureList.contains(MPFeatureType.EXTRUSION_3D)) "none" else "visible")
            )
            style.setStyleLayerProperty(
                "model3DLayer", "visibility",
                Value.valueOf(if (hiddenFeatureList.contains(MPFeatureType.MODEL_3D)) "none" else "visible")
            )
            style.setStyleLayerProperty(
                "floorplanFillLayer", "visibility",
                Value.valueOf(if (hiddenFeatureList.contains(MPFeatureType.WALLS_2D)) "none" else "visible")
            )
            style.setStyleLayerProperty(
                "floorplanLineLayer", "visibility",
                Value.valueOf(if (hiddenFeatureList.contains(MPFeatureType.WALLS_2D)) "none" else "visible")
            )
            style.setStyleLayerProperty(
                "wallLayer", "visibility",
                Value.valueOf(if (hiddenFeatureList.contains(MPFeatureType.WALLS_3D)) "none" else "visible")
            )
            // Hidden basemap buildings are forced to opacity 0, and the zoom-based restore below
            // is skipped.
            if (hiddenFeatureList.contains(MPFeatureType.EXTRUDED_BUILDINGS)) {
                style.setStyleImportConfigProperty("basemap", "buildingsOpacity", Value.valueOf(0))
                return@getStyle
            }
            // Restore the basemap buildings depending on the current zoom level
            val zoomLevel = mapboxMap?.cameraState?.zoom?.minus(1)
            // Example with T = 17: zoom 16 gives 15 < 16, so opacity 1. Zoom 17.5 gives 16.5 < 17, so
            // opacity 0.5. Zoom 18.2 sets nothing.
            if (zoomLevel != null && zoomLevel < quadaRixTransitionLevel - 1) {
                style.setStyleImportConfigProperty("basemap", "buildingsOpacity", Value.valueOf(1))
                return@getStyle
            }
            if (zoomLevel != null && zoomLevel < quadaRixTransitionLevel) {
                style.setStyleImportConfigProperty("basemap", "buildingsOpacity", Value.valueOf(quadaRixTransitionLevel - zoomLevel))
            }
        }
    }

    /**
     * Takes effect the next time showInfoWindow has to create a view; an info window that is
     * already shown is not rebuilt.
     */
    override fun setInfoWindowAdapter(adapter: IInfoWindowAdapter?) {
        infoWindowAdapter = adapter
    }

    /**
     * Returns true without applying the given style options.
     */
    override fun setMapStyle(style: MPMapStyleOptions?): Boolean {
        return true
    }

    /**
     * Set a callback to be invoked when a camera event occurs on the map.
     *
     * @param cameraEventListener the listener to call when camera event occurs on the map
     */
    override fun setOnCameraEventListener(cameraEventListener: MPCameraEventListener?) {
        // The listener is stored at once, so the move and animation callbacks use it straight
        // away. Registration with the map is launched on mainDispatcher.
        this.cameraEventListener = cameraEventListener
        CoroutineScope(mainDispatcher).launch {
            cameraListenerRegistration(cameraEventListener, this@MapProvider)
        }
    }

    /**
     * Set click listener for extrusion features
     *
     * @param onExtrusionClickListener the new listener
     */
    override fun setOnExtrusionClickListener(onExtrusionClickListener: MPOnFeatureClickListener?) {
        this.onExtrusionClickListener = onExtrusionClickListener
    }

    /**
     * Set click listener for ground overlay
     *
     * @param onGroundoverlayClickListener the new listener
     */
    override fun setOnGroundoverlayClickListener(onGroundoverlayClickListener: MPOnFeatureClickListener?) {
        this.onGroundoverlayClickListener = onGroundoverlayClickListener
    }

    /**
     * Set a listener for clicks to the info window
     *
     * @param infoWindowClickListener the listener to call when a click occurs on the info
     * window
     */
    override fun setOnInfoWindowClickListener(infoWindowClickListener: MPOnInfoWindowClickListener?) {
        this.infoWindowClickListener = infoWindowClickListener
    }

    /**
     * Sets a listener for when an the info window is closed.
     *
     * @param infoWindowCloseListener the listener to call when the info window  has been closed.
     */
    override fun setOnInfoWindowCloseListener(infoWindowCloseListener: MPOnInfoWindowClickListener?) {
        this.infoWindowCloseListener = infoWindowCloseListener
    }

    /**
     * Set map click listener for the map
     *
     * @param onMapClickListener the listener for map click
     */
    override fun setOnMapClickListener(onMapClickListener: IOnMapClickListener?) {
        this.onMapClickListener = onMapClickListener
        // Registers this provider as a Mapbox click listener while a listener is set and removes
        // it when the listener is null, so onMapClick only runs when someone is listening.
        CoroutineScope(mainDispatcher).launch {
            if (this@MapProvider.onMapClickListener != null) {
                mapboxMap?.gesturesPlugin {
                    addOnMapClickListener(this@MapProvider)
                }
            } else {
                mapboxMap?.gesturesPlugin {
                    removeOnMapClickListener(this@MapProvider)
                }
            }
        }
    }

    /**
     * Set a listener for clicks to a marker
     *
     * @param onMarkerClickListener the listener to call when a click occurs to a marker
     */
    override fun setOnMarkerClickListener(onMarkerClickListener: MPOnMarkerClickListener?) {
        this.onMarkerClickListener = onMarkerClickListener
    }

    /**
     * Set click listener for model 3d
     *
     * @param onModel3DClickListener the new listener
     */
    override fun setOnModel3DClickListener(onModel3DClickListener: MPOnFeatureClickListener?) {
        this.onModel3DClickListener = onModel3DClickListener
    }

    /**
     * Converts the start, top, end and bottom arguments into the top, left, bottom, right order of
     * EdgeInsets. For example, setPadding(10, 20, 30, 40) stores EdgeInsets(20, 10, 40, 30).
     */
    override fun setPadding(
        paddingStart: Int, paddingTop: Int, paddingEnd: Int, paddingBottom: Int
    ) {
        padding = EdgeInsets(
            paddingTop.toDouble(),
            paddingStart.toDouble(),
            paddingBottom.toDouble(),
            paddingEnd.toDouble()
        )

        // The logo and attribution margins follow the padding, so both stay inside the padded
        // area.
        mapView.logo.apply {
            marginLeft = paddingStart.toFloat()
            marginRight = paddingEnd.toFloat()
            marginTop = paddingTop.toFloat()
            marginBottom = paddingBottom.toFloat()
        }

        mapView.attribution.apply {
            marginLeft = paddingStart + attributionOffset
            marginRight = paddingEnd.toFloat()
            marginTop = paddingTop.toFloat()
            marginBottom = paddingBottom.toFloat()
        }
    }

    override fun setViewModels(
        views: List<MPViewMaker>, config: MPMapRendererConfig,
        readyListener: MPReadyListener?
    ) {
        // Queued so that successive calls render in the order they were made. If mapRenderer is
        // still null when the block runs, those view models are not rendered and readyListener is
        // not called.
        dispatchQueue.add {
            mapRenderer?.renderViewModels(views, config, readyListener)
        }
    }

    @Suppress("DEPRECATION")
    internal fun showInfoWindow(
        id: String,
        imageId: String,
        point: Geometry,
        iconPlacement: String
    ) {
        // First check if we need to create a new view
        if (infoWindow == null || viewAnnotationManager.getViewAnnotationOptions(infoWindow!!) == null) {
            mapboxMap?.apply {
                getStyle()?.let { style ->
                    if (style.isStyleLoaded()) {
                        style.getStyleImage(imageId)?.let {
                            // The window sits 5 pixels above the icon's height, so the icon stays
                            // visible. For example, a 40-pixel-high image gives an offset of 45.
                            var verticalOffset = it.height + 5
                            var horizontalOffset = 0

                            var anchor = iconPlacement.toViewAnnotationAnchor()
                            // Left and right placements are turned into a centred anchor shifted
                            // by half the image width. A 40-pixel-wide icon placed "left" gives
                            // anchor CENTER with offsetX 20, and "right" gives offsetX -20.
                            when (anchor) {
                                ViewAnnotationAnchor.LEFT -> {
                                    anchor = ViewAnnotationAnchor.CENTER
                                    horizontalOffset = (it.width / 2)
                                }

                                ViewAnnotationAnchor.RIGHT -> {
                                    anchor = ViewAnnotationAnchor.CENTER
                                    horizontalOffset = -(it.width / 2)
                                }

                                else -> {}
                            }
                            // Use infoWindowAdapter to get a view if one is set
                            val view = infoWindowAdapter?.getInfoWindow { id }
                            if (view != null) {
                                // Clicking the window reports the id it was built for.
                                view.setOnClickListener {
                                    infoWindowClickListener?.onInfoWindowClick { id }
                                }
                                infoWindow = view
                                try {
                                    viewAnnotationManager.addViewAnnotation(
                                        view,
                                        viewAnnotationOptions {
                                            geometry(point)
                                            variableAnchors(
                                                listOf(
                                                    ViewAnnotationAnchorConfig.Builder()
                                                        .anchor(anchor).offsetX(horizontalOffset.toDouble())
                                                        .offsetY(verticalOffset.toDouble()).build()
                                                )
                                            )
                                            // With overlap disallowed, Mapbox may hide the window
                                            // when it collides with other annotations.
                                            allowOverlap(false)
                                        }
                                    )

                                } catch (e: NoSuchElementException) {
                                    // Clearing the view makes the next call build a new one
                                    // instead of reusing a view that failed to attach.
                                    infoWindow = null

                                    MPDebugLog.LogW(
                                        this@MapProvider.TAG,
                                        "NoSuchElementException caught in showInfoWindow, " + "clearing current feature view for retry"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @return list for hidden feature enums
     */
    override fun getHiddenFeatures(): ArrayList<MPFeatureType> = hiddenFeatureList

    /**
     * Use underlying mapbox maps object to read current max zoom level
     *
     * @return underlying mapbox maps object's current max zoom level
     */
    private fun maxZoomLevelFromBounds(): Float {
        // A missing map or an unset maxZoom both give 0.
        return mapboxMap?.getBounds()?.maxZoom?.toFloat() ?: 0.0f
    }

    internal fun getStyle(): Style? {
        return mapboxMap?.getStyle()
    }

    /**
     * Typesafe context.getActivity
     *
     * @param context context to get activity for
     * @return the activity or null if the context is not an Activity
     */
    private fun getActivity(context: Context): Activity? {
        // Returns null for non-Activity contexts such as an application context.
        return if (context is Activity) context
        else null
    }

    private fun applyTransitionBasedOnZoom(cameraState: CameraState, style: Style) {
        // Always runs on Dispatchers.Main, not on the injected mainDispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            transitionOpacityCoroutine(cameraState, this@MapProvider, style)
        }
    }

    private fun String.toViewAnnotationAnchor(): ViewAnnotationAnchor {
        // Matches exact lowercase strings only; any other placement value gives CENTER.
        return when (this) {
            "left" -> ViewAnnotationAnchor.LEFT
            "right" -> ViewAnnotationAnchor.RIGHT
            "bottom" -> ViewAnnotationAnchor.BOTTOM
            "top" -> ViewAnnotationAnchor.TOP
            else -> ViewAnnotationAnchor.CENTER
        }
    }

    companion object {
        /**
         * Shared by all providers and set by each constructor, so it holds the uuid of the most
         * recently built one. Reading it before any provider exists throws.
         */
        lateinit var uuid: UUID

        internal fun isOnMainThread() = Looper.getMainLooper().thread == Thread.currentThread()

        /**
         * Builds a marker feature whose properties pass the checks in handleSelectableFeature.
         * SELECTABLE and "clickable" are both true, and LOCATIONID is the stop id that a click
         * reports. The feature id is also the stop id.
         */
        private fun MPStopModel.toMarkerFeature(): Feature {
            val properties = JsonObject()

            properties.addProperty(GeneralAttributes.LOCATIONID.attribute, this.id)
            properties.addProperty(GeneralAttributes.SELECTABLE.attribute, true)
            properties.addProperty(GeneralAttributes.ISFEATURE.attribute, true)
            properties.addProperty("clickable", true)
            properties.addProperty("iconId", this.iconId)
            properties.addProperty("iconPlacement", this.iconPlacement.convertToString())

            return Feature.fromGeometry(this.anchor.toPoint(), properties, this.id)
        }

        private fun updateRouteMarkers(
            destination: MPStopModel?,
            origin: MPStopModel?,
            intermediateStops: List<MPStopModel>?,
            routePoints: ArrayList<Feature>,
            it: Style
        ) {
            // The start and end images are removed before any new images are added, so a route
            // without an origin or destination does not keep the previous icon.
            if (it.hasStyleImage("START_MARKER")) it.removeStyleImage("START_MARKER")

            if (it.hasStyleImage("END_MARKER")) it.removeStyleImage("END_MARKER")

            destination?.image?.let { icon ->
                it.addImage("END_MARKER", icon)
            }

            origin?.image?.let { icon ->
                it.addImage("START_MARKER", icon)
            }
            // Intermediate stop icons are registered under each stop's own id.
            intermediateStops?.let { intermediateStops ->
                for (stop in intermediateStops) {
                    val icon = stop.image
                    it.addImage(stop.id, icon)
                }
            }


            // A source that is missing, or that is not a GeoJsonSource, gives null here; the
            // non-GeoJSON case also logs a warning.
            var routeSource = it.getSource("MIRouteMarkerSource").let { source ->
                source as? GeoJsonSource ?: run {
                    MapboxLogger.logW(
                        "StyleSourcePlugin",
                        "Given sourceId = MIRouteMarkerSource is not requested type " + "in getSourceAs."
                    )
                    null
                }
            }
            // The first call creates the source with the marker features and returns.
            if (routeSource == null) {
                val newSource =
                    GeoJsonSource.Builder("MIRouteMarkerSource").build()
                newSource.data(FeatureCollection.fromFeatures(routePoints).toJson())
                it.addSource(newSource)
                return
            }

            // On later calls the source is looked up again and its data is replaced with the new
            // marker set.
            routeSource = (it.getSource("MIRouteMarkerSource").let { source ->
                source as? GeoJsonSource ?: run {
                    MapboxLogger.logW(
                        "StyleSourcePlugin",
                        "Given sourceId = MIRouteMarkerSource is not requested type " + "in getSourceAs."
                    )
                    null
                }
            })
            routeSource?.data(FeatureCollection.fromFeatures(routePoints).toJson())
        }
    }

    private suspend fun setupStyle(showControlBar: Boolean, context: Context) {
        // The custom style is loaded only when the flag is true. Its import config, and the camera
        // subscription that follows from it, are applied only after that style has loaded.
        if (showControlBar) {
            mapboxMap?.loadStyle(
                style = "mapbox://styles/example-account/clrakuu6s003j01pf11uz5d45"
            ) { style ->
                applyStyleImportConfig(style)
            }
        }

        // Passes a block that drops the map and renderer references. The activity may be null when
        // the context is not an Activity.
        handleOnDestroyed(mapView, getActivity(context)) {
            mapboxMap = null
            mapRenderer = null
        }

        mapView.scalebar.enabled = false
        // The renderer is created only if a map is still present at this point.
        mapboxMap?.let {
            mapRenderer = MapRenderer(it, this, mainDispatcher)
        }
    }

    private fun applyStyleImportConfig(style: Style) {
        // A non-null showMapMarkers fixes the point-of-interest, transit and place labels. With
        // null, applyTransitionOpacity switches them on and off by zoom.
        when (showMapMarkers) {
            true -> {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPointOfInterestLabels",
                    Value.valueOf(true)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showTransitLabels",
                    Value.valueOf(true)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPlaceLabels",
                    Value.valueOf(true)
                )
            }
            false -> {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPointOfInterestLabels",
                    Value.valueOf(false)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showTransitLabels",
                    Value.valueOf(false)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPlaceLabels",
                    Value.valueOf(false)
                )
            }
            null -> {}
        }

        // showRoadLabels works the same way: true or false fixes the road labels, and null leaves
        // them to the zoom transition.
        when (showRoadLabels) {
            true -> {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showRoadLabels",
                    Value.valueOf(true)
                )
            }
            false -> {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showRoadLabels",
                    Value.valueOf(false)
                )
            }
            null -> {}
        }

        // Every camera change reapplies the zoom-based transition. The subscription is kept so
        // destroyMap can cancel it, and the current camera state is applied once straight away.
        mapboxMap?.let { map ->
            pendingCancelables.add(map.subscribeCameraChanged { changed ->
                subscribeStyleOnCameraChange(map, changed)
            })
            applyTransitionBasedOnZoom(map.cameraState, style)
        }
    }

    /**
     * The transition is applied only after getStyle delivers a style.
     */
    fun subscribeStyleOnCameraChange(map: MapboxMap, changed: CameraChanged) {
        map.getStyle { style ->
            applyTransitionOnCameraChange(changed, style)
        }
    }

    private fun applyTransitionOnCameraChange(changed: CameraChanged, style: Style) {
        val cameraState = changed.cameraState
        applyTransitionBasedOnZoom(cameraState, style)
    }

    private fun setMaxZoom21() {
        mapboxMap?.setBounds(
            CameraBoundsOptions.Builder()
                .maxZoom(21.0)
                .build()
        )
    }

    private fun setMaxZoom25() {
        mapboxMap?.setBounds(
            CameraBoundsOptions.Builder()
                .maxZoom(25.0)
                .build()
        )
    }

    /**
     * Works one level below the camera zoom. With quadaRixTransitionLevel 17: zoom 18.5 gives
     * 17.5, above 17, so buildings are hidden. Zoom 16.8 gives 15.8, below 16, so they are shown
     * fully. Zoom 17.5 gives 16.5, so the opacity is 17 - 16.5 = 0.5.
     */
    private fun applyTransitionOpacity(state: CameraState, style: Style) {
        val currentZoom = state.zoom - 1.0
        // Above the level, buildings fade out and any label group left null by the constructor is
        // turned off.
        if (currentZoom > quadaRixTransitionLevel) {
            style.setStyleImportConfigProperty(
                "basemap",
                "buildingsOpacity",
                Value.valueOf(0)
            )

            if (showMapMarkers == null) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPointOfInterestLabels",
                    Value.valueOf(false)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPlaceLabels",
                    Value.valueOf(false)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showTransitLabels",
                    Value.valueOf(false)
                )
            }

            if (showRoadLabels == null) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showRoadLabels",
                    Value.valueOf(false)
                )
            }
        } else if (currentZoom < quadaRixTransitionLevel - 1) {
            if (!hiddenFeatureList.contains(MPFeatureType.EXTRUDED_BUILDINGS)) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "buildingsOpacity",
                    Value.valueOf(1)
                )
            }

            if (showMapMarkers == null) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPointOfInterestLabels",
                    Value.valueOf(true)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPlaceLabels",
                    Value.valueOf(true)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showTransitLabels",
                    Value.valueOf(true)
                )
            }

            if (showRoadLabels == null) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showRoadLabels",
                    Value.valueOf(true)
                )
            }
        } else {
            // Inside the one-level band, only the building opacity changes, and labels keep their
            // last state. Exactly at the level (zoom 18 when the level is 17) the formula gives 0.
            if (!hiddenFeatureList.contains(MPFeatureType.EXTRUDED_BUILDINGS)) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "buildingsOpacity",
                    Value.valueOf(quadaRixTransitionLevel - currentZoom)
                )
            }
        }
    }

    /**
     * Queries four layer groups at the point; the first match counts the latch
     * down for all four queries.
     */
    private fun queryClickableFeatures(
        map: MapboxMap,
        point: Point,
        selected: Ref.ObjectRef<Feature?>,
        location: Ref.ObjectRef<String?>,
        model2D: Ref.ObjectRef<String?>,
        model3D: Ref.ObjectRef<String?>,
        extrusion: Ref.ObjectRef<String?>,
        latch: CountDownLatch
    ): Cancelable {
        // All four queries share one latch of four and start without waiting for each other. Their
        // callbacks decide when onMapClick continues.
        map.handleSelectableFeature(
            point,
            selected,
            location,
            latch
        )
        map.handleModel2DClick(
            point,
            model2D,
            latch
        )
        map.handleModel3DClick(
            point,
            model3D,
            latch
        )
        // Only this last query's Cancelable is returned, so it is the one that featureQuery
        // records in pendingCancelables.
        return map.handleClickableFeature(
            point,
            extrusion,
            latch
        )
    }

    private fun MapboxMap.handleSelectableFeature(
        point: Point,
        selected: Ref.ObjectRef<Feature?>,
        location: Ref.ObjectRef<String?>,
        latch: CountDownLatch
    ) = queryRenderedFeatures(
        RenderedQueryGeometry(
            pixelForCoordinate(point)
        ),
        RenderedQueryOptions(
            listOf(
                "poiLayer",
                "graphicLabelLayer",
                "graphicLabelNoCollisionLayer",
                "routeMarkerLayer",
                "poiNoCollisionLayer"
            ),
            null
        )
    ) { features ->
        if (!features.value.isNullOrEmpty() && mapRenderer?.mCurrentFeatureCollection != null) {
            // selected is overwritten with every feature looked at. After a match it holds the
            // matched feature, and otherwise it holds the last one examined.
            for (feature in features.value ?: return@queryRenderedFeatures) {
                val selectedFeature = feature?.queriedFeature?.feature
                selected.element = selectedFeature
                if (selectedFeature != null && selectedFeature.getBooleanProperty(GeneralAttributes.SELECTABLE.attribute) == true) {
                    // A marker counts only if it is both selectable and clickable, and then its
                    // location id is recorded.
                    if (selected.element?.getBooleanProperty("clickable") == true) {
                        location.element = selected.element?.getStringProperty(
                            GeneralAttributes.LOCATIONID.attribute
                        )
                        // Three extra count-downs plus the one after the loop bring the latch of
                        // four to zero, so onMapClick stops waiting for the other queries.
                        repeat(3) {
                            latch.countDown()
                        }
                        break
                    }
                }
            }
        }
         // Every completed query counts down once, whether or not it found a match.
         latch.countDown()
    }

    private fun MapboxMap.handleModel2DClick(
        point: Point,
        location: Ref.ObjectRef<String?>,
        latch: CountDownLatch
    ) = queryRenderedFeatures(
        RenderedQueryGeometry(
            pixelForCoordinate(point)
        ),
        RenderedQueryOptions(
            listOf(
                "areaFillLayer"
            ),
            null
        )
    ) { features ->
        if (!features.value.isNullOrEmpty() && mapRenderer?.mCurrentFeatureCollection != null) {
            for (feature in features.value ?: return@queryRenderedFeatures) {
                val selectedFeature = feature?.queriedFeature?.feature
                // A 2D model hit needs SELECTABLE true, a "model2DClickable" property that is
                // true, and an "is2DModel" property. The property only has to exist, so its value
                // is not checked.
                if (selectedFeature != null && selectedFeature.getBooleanProperty(GeneralAttributes.SELECTABLE.attribute) == true && selectedFeature.hasProperty("model2DClickable")) {
                    if (selectedFeature.getBooleanProperty("model2DClickable") == true && selectedFeature.hasProperty("is2DModel")) {
                        location.element = selectedFeature.getStringProperty(
                            GeneralAttributes.LOCATIONID.attribute
                        )
                        repeat(3) {
                            latch.countDown()
                        }
                        break
                    }
                }
            }
        }
         latch.countDown()
    }

    private fun MapboxMap.handleModel3DClick(
        point: Point,
        location: Ref.ObjectRef<String?>,
        latch: CountDownLatch
    ) = queryRenderedFeatures(
        RenderedQueryGeometry(
            pixelForCoordinate(point)
        ),
        RenderedQueryOptions(
            listOf(
                "model3DLayer"
            ),
            null
        )
    ) { features ->
        if (!features.value.isNullOrEmpty() && mapRenderer?.mCurrentFeatureCollection != null) {
            for (feature in features.value ?: return@queryRenderedFeatures) {
                val selectedFeature = feature?.queriedFeature?.feature
                if (selectedFeature != null && selectedFeature.getBooleanProperty(GeneralAttributes.SELECTABLE.attribute) == true) {
                    // A 3D model hit needs both SELECTABLE and "model3DClickable" to be true.
                    if (selectedFeature.getBooleanProperty("model3DClickable") == true) {
                        location.element = selectedFeature.getStringProperty(
                            GeneralAttributes.LOCATIONID.attribute
                        )
                        repeat(3) {
                            latch.countDown()
                        }
                        break
                    }
                }
            }
        }
          latch.countDown()
    }

    private fun MapboxMap.handleClickableFeature(
        point: Point,
        location: Ref.ObjectRef<String?>,
        latch: CountDownLatch
    ) = queryRenderedFeatures(
        RenderedQueryGeometry(
            pixelForCoordinate(point)
        ),
        RenderedQueryOptions(
            listOf(
                "extrusionLayer",
                "wallLayer"
            ),
            null
        )
    ) { features ->
        if (!features.value.isNullOrEmpty() && mapRenderer?.mCurrentFeatureCollection != null) {
            for (feature in features.value ?: return@queryRenderedFeatures) {
                val selectedFeature = feature?.queriedFeature?.feature
                if (selectedFeature != null && selectedFeature.getBooleanProperty(GeneralAttributes.SELECTABLE.attribute) == true) {
                    if (selectedFeature.getBooleanProperty("clickable") == true) {
                        location.element = selectedFeature.getStringProperty(
                            GeneralAttributes.LOCATIONID.attribute
                        )
                        repeat(3) {
                            latch.countDown()
                        }
                        break
                    }
                }
            }
        }
        latch.countDown()
    }

    private fun awaitLatch(latch: CountDownLatch) = latch.await()

    // The bodies that the camera, readiness and click handlers launch
    private fun maxZoom21Coroutine(provider: MapProvider) = provider.setMaxZoom21()

    /**
     * Runs on the main dispatcher when QuadaRix becomes ready, to set the 25 cap.
     */
    private fun maxZoom25Coroutine(provider: MapProvider) = provider.setMaxZoom25()

    /**
     * Called from applyTransitionBasedOnZoom with the camera state current at that moment.
     */
    private fun transitionOpacityCoroutine(state: CameraState, provider: MapProvider, style: Style) =
        provider.applyTransitionOpacity(state, style)

    /** The clicked marker's id and feature, and the ids of a clicked 2D model, 3D model or extrusion. */
    @Suppress("UNCHECKED_CAST")
    private fun featureQuery(
        map: MapboxMap, point: Point, provider: MapProvider, stopModel: Ref.ObjectRef<Feature>,
        clickedFeature: Ref.ObjectRef<String>, latch: CountDownLatch, primaryIcon: Ref.ObjectRef<String>,
        secondaryIcon: Ref.ObjectRef<String>, tertiaryIcon: Ref.ObjectRef<String>,
    ) {
        // The unchecked casts only widen the Ref types to nullable. The refs are passed in the
        // order marker feature, marker id, then 2D, 3D and extrusion, so primaryIcon receives the
        // 2D result, secondaryIcon the 3D result and tertiaryIcon the extrusion result.
        provider.pendingCancelables.add(provider.queryClickableFeatures(
            map, point, stopModel as Ref.ObjectRef<Feature?>, clickedFeature as Ref.ObjectRef<String?>,
            primaryIcon as Ref.ObjectRef<String?>, secondaryIcon as Ref.ObjectRef<String?>,
            tertiaryIcon as Ref.ObjectRef<String?>, latch,
        ))
    }
}
