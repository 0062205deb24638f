/*
 * Builds and owns one interactive indoor map. Construction checks QuadaRix initialization,
 * registers the instance, and creates the state manager, the view state and the listener,
 * selection, render and user position controllers. It then applies the map config and starts
 * rendering through init(). Controllers never get MapControl or each other directly; they get the
 * four nested callback handlers, which reach their targets through weak references set with
 * attach(), so after onDestroy() clears them every handler call returns a default or does nothing.
 * Public methods mostly forward to one controller through null-safe calls, and instances come only
 * from create(), which can defer construction until QuadaRix reports ready.
 */
package com.quadarix.core

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.quadarix.core.errors.MIError
import com.quadarix.core.errors.QuadaRixException
import com.quadarix.core.models.IInfoWindowAdapter
import com.quadarix.core.models.MPCameraEvent
import com.quadarix.core.models.MPCameraEventListener
import com.quadarix.core.models.MPCameraPosition
import com.quadarix.core.models.MPIMapProvider
import com.quadarix.core.models.MPIMarker
import com.quadarix.core.models.MPLatLngBounds
import com.quadarix.core.models.MPMapStyle
import com.quadarix.core.models.MPOnInfoWindowClickListener
import com.quadarix.core.models.MPOnMarkerClickListener
import com.quadarix.log.enums.Event
import com.quadarix.log.enums.LogDomain
import com.quadarix.log.model.LogEvent

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * The constructor is private, so create() is the only entry point; uuid is non-null only when
 * construction was deferred, and it names the pendingConfigs entry to drop.
 */
class MapControl private constructor(
    mapConfig: MPIMapConfig,
    uuid: UUID?,
    onMapControlReadyListener: OnMapControlReadyListener,
) {
    /**
     * Built in the property initializer, before the init block runs, so it already points at this
     * instance when the controllers receive it.
     */
    private val stateCallbacks = MapControlStateCallbacks(this)
    /**
     * These three handlers start with an empty weak reference; the init block attaches the render
     * control, the selection controller and the listener control as each is built, and calls made
     * before that return their defaults.
     */
    private val mapCallbacks = MapCallbackHandler()
    private val selectionCallbacks = SelectionCallbackHandler()
    private val listenerCallbacks = ListenerCallbackHandler()

    /**
     * Held weakly so the map does not keep its Context alive; reads give null once onDestroy()
     * clears it or the Context is collected.
     */
    private var contextRef: WeakReference<Context?> = WeakReference(null)
    /**
     * Exposed to controllers through the state callbacks, which report -1 once their reference is
     * gone.
     */
    private val creationTime: Long = System.currentTimeMillis()

    /**
     * Null until the init block passes its initialization checks and again after onDestroy(), so
     * every reader uses safe calls.
     */
    var mapState: MapStateManager? = null
        private set

    // Current MapControl ViewState (aka. attributes)
    var mapAttributes: MapViewState? = null
        private set

    // Map listeners and callbacks controller
    var listenerControl: ListenerControl? = null
        private set

    // Mechanisms for automatic and manual location Selection
    var selectionController: SelectionController? = null
        private set

    // Live data controller
    private var liveDataController: LiveDataController? = null

    // Controls the rendering of the map
    private var renderControl: RenderControl? = null

    // Manages the user position presentation on the map
    var positionController: UserPositionController? = null
        private set

    init {
        // When isInitializedQuiet() returns true, the ready listener at once gets a null control
        // and error code 10, and no controller is built, so every public method here does nothing.
        if (Preconditions.isInitializedQuiet()) {
            onMapControlReadyListener.onMapControlReady(
                null,
                MIError(
                    10,
                    "QuadaRix has failed initialization due to network issues"
                )
            )
        } else if (Preconditions.requireInitialized(
                MPDebugLog.sGeneralTag + getTAG(this) +
                        " ERROR Must be called AFTER calling QuadaRix.initialize()"
            )
        ) {
            // Construction continues only when requireInitialized returns true; registering the
            // same instance twice throws instead of building a second set of controllers.
            if (!QuadaRix.getInternal().registerMapControlInstance(this)) {
                throw QuadaRixException("ERROR: This MapControl instance has already been registered")
            }

            // Drops this config's deferred entry so destroyMapConfigInstances() will not destroy a
            // config that is now in use.
            uuid?.let { pendingConfigs.remove(it) }

            this.setMapControlContext(WeakReference(mapConfig.context))

            // State and view state come first because applyConfig and the state callback getters
            // read them.
            mapState = MapStateManager(this)
            mapAttributes = MapViewState(this)
            // The ready listener is stored on the listener control; init() reports its errors
            // through it and then sets it to null.
            listenerControl =
                ListenerControl(stateCallbacks, mapCallbacks, selectionCallbacks).also {
                    it.mapControlReadyCallback = onMapControlReadyListener
                    listenerCallbacks.attach(it)
                }
            // Selection modes and the starting floor index come straight from the config.
            selectionController = SelectionController(
                stateCallbacks, mapCallbacks,
                listenerCallbacks, mapConfig.buildingSelectionMode,
                mapConfig.floorSelectionMode, mapConfig.initialFloorIndex
            ).also { selectionCallbacks.attach(it) }

            // Attaching the render control to mapCallbacks is what makes MapCallbacks calls from
            // other controllers reach it.
            renderControl = RenderControl(
                control = stateCallbacks,
                listenerCallbacks = listenerCallbacks,
                selectionCallbacks = selectionCallbacks
            ).also { mapCallbacks.attach(it) }
            // The position controller is stored on the handler in a normal field, not through the
            // weak reference.
            positionController = UserPositionController(
                stateCallbacks,
                mapConfig
            ).also { mapCallbacks.setPositionController(it) }

            // applyConfig runs after every controller exists because its setters forward to them;
            // init() runs last because it reads the render state and the provider that applyConfig
            // attached.
            applyConfig(mapConfig)
            init()
        }
    }

    // Apply MapControl construction setup
    private fun applyConfig(mapConfig: MPIMapConfig) {
        val mapProvider = mapConfig.mapProvider
        val mapView = mapConfig.mapView
        // The provider is attached first so that the later setters find the floor state listener
        // and the provider already in mapState.
        attachMapProvider(mapProvider, mapView)

        // Each config option is nullable, and null leaves that setting untouched;
        // showFloorSelector is inverted, so true calls hideFloorSelector(false).
        mapConfig.showFloorSelector?.let {
            hideFloorSelector(!it)
        }

        mapConfig.tileFadeInEnabled?.let { setTileFadeIn(enableTileFadeIn = it) }

        mapConfig.showInfoWindowOnClickedLocation?.let { showInfoWindowOnClickedLocation(it) }

        mapConfig.showUserPosition?.let { showUserPosition(it) }

        // Font settings are applied only when showFontHalo is set; the deprecated overload then
        // uses only the typeface.
        mapConfig.showFontHalo?.let {
            setMapLabelFont(mapConfig.fontTypeface, mapConfig.fontColor, it)
        }
        (mapConfig.floorSelector ?: mapView?.let { MPDefaultFloorSelector(it.context) })?.let { setFloorSelector(it) }
        mapConfig.clusterIconAdapter?.let { setClusterIconAdapter(it) }
        mapConfig.hiddenFeatures?.let { setHiddenFeatures(it) }

        // InfoWindow
        mapConfig.infoWindowAdapter?.let { infoWindow ->
            MPThreadManager.runOnUiThread {
                // Posted to the UI thread because setInfoWindowAdapter checks for the main thread.
                this@MapControl.setInfoWindowAdapter(infoWindow)
            }
        } ?: run {
            // With no adapter in the config, a default info window is built; the map view is cast
            // to ViewGroup, so this path needs a ViewGroup map view.
            val infoWindowAdapter = MPDefaultInfoWindow(
                mapConfig.context,
                mapConfig.mapView as ViewGroup
            )
            MPThreadManager.runOnUiThread { setInfoWindowAdapter(infoWindowAdapter) }
        }
    }

    /**
     * Holds its target weakly and untyped; subclasses cast on every call, so after
     * clearReference() or collection get() yields null and each call falls back to its default.
     */
    abstract class WeakControlRef {
        var reference: WeakReference<*> = WeakReference<Any?>(null)

        /**
         * Replaces the held reference; the previous target is simply no longer reachable through
         * this handler.
         */
        fun attach(target: Any?) {
            reference = WeakReference(target)
        }

        fun clearReference() {
            reference.clear()
        }
    }

    /**
     * Lets controllers read MapControl state without a strong reference; when the control is gone,
     * getters give null, -1 for creationTime, an empty list or false.
     */
    class MapControlStateCallbacks(mapControl: MapControl) : WeakControlRef(), StateCallbacks {
        init {
            reference = WeakReference(mapControl)
        }

        override val context: Context?
            get() = (reference.get() as MapControl?)?.mapControlContext
        override val creationTime: Long
            get() = (reference.get() as MapControl?)?.creationTime ?: -1L
        /**
         * A missing control yields a new empty ArrayList on each read.
         */
        override val filterResult: List<MPLocation>
            get() = (reference.get() as MapControl?)?.filterResult ?: ArrayList()
        override val floorSelector: MPFloorSelectorInterface?
            get() = (reference.get() as MapControl?)?.selectionController?.selectionState?.floorSelector
        override val mapAttributes: MapViewState?
            get() = (reference.get() as MapControl?)?.mapAttributes
        override val mapControl: MapControl?
            get() = reference.get() as MapControl?
        override val mapState: MapStateManager?
            get() = (reference.get() as MapControl?)?.mapState
        override val isFloorSelectorHidden: Boolean
            get() = (reference.get() as MapControl?)?.isFloorSelectorHidden ?: false
    }

    /**
     * Forwards map and camera operations to the attached RenderControl; every call becomes a no-op
     * or a default when none is attached.
     */
    class MapCallbackHandler : WeakControlRef(), MapCallbacks {

        /**
         * Kept in a plain field; clearReference() in onDestroy() does not reset it.
         */
        private var positionController: UserPositionController? = null

        fun setPositionController(controller: UserPositionController?) {
            positionController = controller
        }

        override fun animateCamera(bounds: MPLatLngBounds, duration: Int) {
            (reference.get() as RenderControl?)?.animateCamera(bounds, duration)
        }

        override fun doInitialMapControllerSetup(error: MIError?) {
            (reference.get() as RenderControl?)?.doInitialSetup(error)
        }

        /**
         * Returns the render control's own list, or an empty list; locationsInView below instead
         * copies it with toList() and is null without a render control.
         */
        override val currentVisibleLocations: List<MPLocation>
            get() = (reference.get() as RenderControl?)?.locationsInView ?: emptyList()

        override val locationsInView: List<MPLocation>?
            get() = (reference.get() as RenderControl?)?.locationsInView?.toList()

        override val mapCameraCurrentPosition: MPCameraPosition?
            get() = (reference.get() as RenderControl?)?.mapCameraCurrentPosition

        /**
         * Looks up the click listener stored under the given id in the render control's
         * markerButtons map.
         */
        override fun getMarkerClickListener(id: String): MPOnMarkerClickListener? {
            return (reference.get() as RenderControl?)?.markerButtons?.get(id)
        }

        override val view: View?
            get() = (reference.get() as RenderControl?)?.view

        /**
         * False without a render control; refresh() logs when this returns false.
         */
        override fun refreshMap(): Boolean {
            return (reference.get() as RenderControl?)?.iRefreshMapView() ?: false
        }

        override fun updateFromCameraEvent(reason: MPCameraEvent?) {
            (reference.get() as RenderControl?)?.updateFromCameraEvent(reason)
        }

        /**
         * When updateLocations is false only the user position is refreshed; otherwise selection
         * visibility is updated before the locations, and the position is refreshed in both cases.
         */
        override fun updateMap(updateLocations: Boolean) {
            if (updateLocations) {
                (reference.get() as RenderControl?)?.updateVisibilityOfSelection()
                (reference.get() as RenderControl?)?.updateMapLocations()
            }
            positionController?.updatePosition(null)
        }

        override fun updateVisibilityOfSelection() {
            (reference.get() as RenderControl?)?.updateVisibilityOfSelection()
        }
    }

    /**
     * Forwards selection requests to the attached SelectionController.
     */
    class SelectionCallbackHandler : WeakControlRef(), SelectionCallbacks {
        override fun deselectLocation() {
            (reference.get() as SelectionController?)?.deselectMarker(null)
        }

        override val floorSelectorManager: FloorSelectionController?
            get() = (reference.get() as SelectionController?)?.selectionState

        override val onVenueFoundListener: OnVenueFoundAtCameraTargetListener?
            get() = (reference.get() as SelectionController?)?.venueFoundListener

        /**
         * Both overloads clear the current selection with deselectMarker(null) before selecting
         * the new location.
         */
        override fun selectLocation(location: MPLocation?, behavior: MPSelectionBehavior?) {
            (reference.get() as SelectionController?)?.deselectMarker(null)
            (reference.get() as SelectionController?)?.selectLocation(location, behavior)
        }

        override fun selectLocation(locationId: String, behavior: MPSelectionBehavior?) {
            (reference.get() as SelectionController?)?.deselectMarker(null)
            (reference.get() as SelectionController?)?.selectLocationById(locationId, behavior)
        }
    }

    /**
     * Forwards listener management and callbacks to the attached ListenerControl.
     */
    class ListenerCallbackHandler : WeakControlRef(), ListenerCallbacks {
        /**
         * A null listener is ignored rather than passed on.
         */
        override fun addOnCameraEventListener(listener: MPCameraEventListener?) {
            listener?.let { (reference.get() as ListenerControl?)?.addOnCameraEventListener(it) }
        }

        override val onFloorSelectedListener: OnFloorSelectedListener?
            get() = (reference.get() as ListenerControl?)?.onFloorSelectedListener

        override val onLocationSelectedListener: OnLocationSelectedListener?
            get() = (reference.get() as ListenerControl?)?.onLocationSelectedListener

        /**
         * If QuadaRix is not ready, the callback waits for the ready event and receives that
         * event's error instead of the one passed in.
         */
        override fun invokeLoadingDataReadyCallback(error: MIError?) {
            if (QuadaRix.isReady()) {
                (reference.get() as ListenerControl?)?.invokeLoadingDataReadyCallback(error)
                return
            }
            // Each call made before QuadaRix is ready adds another ready listener; the weak
            // reference is read only when the event fires, so a destroyed control receives
            // nothing.
            QuadaRix.addOnQuadaRixReadyListener { readyError ->
                (reference.get() as ListenerControl?)?.invokeLoadingDataReadyCallback(readyError)
            }
        }

        /**
         * Null entries are dropped and a null list becomes empty; for example [a, null, b] is
         * passed on as [a, b].
         */
        override fun notifyChangedLocations(locations: List<MPLocation?>?) {
            (reference.get() as ListenerControl?)?.liveDataUpdateHandler?.addChangedLocations(locations?.filterNotNull() ?: emptyList())
        }

        override fun notifyUpdatedLocationsForChanges(locations: List<MPLocation?>?) {
            (reference.get() as ListenerControl?)?.liveDataUpdateHandler?.notifyUpdatedLocationsForChange(locations?.filterNotNull() ?: emptyList())
        }

        override fun removeOnCameraEventListener(listener: MPCameraEventListener?) {
            listener?.let { (reference.get() as ListenerControl?)?.removeOnCameraEventListener(it) }
        }

        override fun setOnWillUpdateLocationsOnMap(listener: OnWillUpdateLocationsOnMap?) {
            (reference.get() as ListenerControl?)?.onWillUpdateLocationsOnMap = listener
        }
    }

    /**
     * Null once onDestroy() clears the reference or the Context is collected.
     */
    val mapControlContext: Context?
        get() {
            return contextRef.get()
        }
    internal fun setMapControlContext(activityContext: WeakReference<Context?>) {
        contextRef = activityContext
    }

    /**
     * The provider lives in mapState's featureState, so this is null before setupMap() and after
     * onDestroy().
     */
    val mapProvider: MPIMapProvider?
        get() = mapState?.featureState?.mapProvider
    val mapStyle: MPMapStyle?
        get() = mapState?.stateListener?.mapStyle

    /**
     * The padding getters read back what setMapPadding() stored, and give 0 before any call or
     * after mapAttributes is gone.
     */
    val mapViewPaddingBottom: Int
        get() = mapAttributes?.padding?.bottom ?: 0
    val mapViewPaddingEnd: Int
        get() = mapAttributes?.padding?.end ?: 0
    val mapViewPaddingStart: Int
        get() = mapAttributes?.padding?.start ?: 0
    val mapViewPaddingTop: Int
        get() = mapAttributes?.padding?.top ?: 0

    fun refresh() {
        val res = mapCallbacks.refreshMap()
        if (!res) MPDebugLog.LogI(
            getTAG(this),
            "MapControl.refresh() was called, but could not be executed"
        )
    }

    fun addOnCameraEventListener(onCameraEventListener: MPCameraEventListener) {
        listenerControl?.addOnCameraEventListener(onCameraEventListener)
    }
    /**
     * A null listener or a missing listener control means nothing is added.
     */
    fun addOnFloorUpdateListener(onFloorUpdateListener: OnFloorUpdateListener?) {
        if (listenerControl != null && onFloorUpdateListener != null) {
            listenerControl!!.addOnFloorUpdateListener(onFloorUpdateListener)
        }
    }

    fun clearFilter() {
        renderControl?.clearFilter()
    }

    fun clearHighlight() {
        renderControl?.clearHighlight()
    }

    fun deSelectLocation() {
        selectionController?.deselectMarker(null)
    }

    /**
     * Logs and stops the subscription only when a live data controller exists; disabling before
     * any enable does nothing.
     */
    fun disableLiveData(domainType: String) {
        if (liveDataController != null) {
            Logger.getInstance().log(
                LogEvent.create(LogDomain.LiveData, Event.LivedataDisabledForMap)
                    .addParameter("domain_type", domainType)
            )
            liveDataController?.stopSubscription(domainType)
        }
    }

    fun enableLiveData(domainType: String?) {
        enableLiveData(domainType, null)
    }

    /**
     * The controller is created once, on the first call, and only then a floor update listener is
     * added that calls onMapIdle(), so repeated calls add no more listeners. A null domainType
     * creates the controller without subscribing.
     */
    fun enableLiveData(domainType: String?, onLiveLocationUpdateListener: OnLiveLocationUpdateListener?) {
        if (liveDataController == null) {
            liveDataController =
                LiveDataController(stateCallbacks, mapCallbacks, listenerCallbacks).also {
                    listenerControl?.addOnFloorUpdateListener { building, floor ->
                        onBuildingFloorChanged(this, building, floor)
                    }
                }

        }

        if (domainType != null) {
            Logger.getInstance().log(
                LogEvent.create(LogDomain.LiveData, Event.LivedataEnabledForMap)
                    .addParameter("domain_type", domainType)
            )
            liveDataController?.subscribe(domainType, true, onLiveLocationUpdateListener)
        }
    }

    /**
     * Without a selection controller these fall back to AUTOMATIC for buildings and MANUAL for
     * floors; floorSelectionMode reads the controller's locationSelectionMode.
     */
    val buildingSelectionMode: MPSelectionMode
        get() = selectionController?.buildingSelectionMode ?: MPSelectionMode.AUTOMATIC
    val currentBuilding: MPBuilding?
        get() = mapState?.building
    val currentBuildingFloor: MPFloor?
        get() = selectionController?.selectionState?.currentFloor
    /**
     * Falls back to 0 without state; the zoom getter below uses -1.0 when no zoom is known.
     */
    val currentFloorIndex: Int
        get() = mapState?.floorIndex ?: 0
    val currentQuadaRixZoom: Double
        get() = mapState?.featureState?.zoom?.toDouble() ?: -1.0
    val currentVenue: MPVenue?
        get() = mapState?.venue
    /**
     * A missing state yields a new empty ArrayList.
     */
    val filterResult: List<MPLocation>
        get() = mapState?.filterResult ?: ArrayList()

    val floorSelectionMode: MPSelectionMode
        get() = selectionController?.locationSelectionMode ?: MPSelectionMode.MANUAL
    val floorSelector: MPFloorSelectorInterface?
        get() = selectionController?.selectionState?.floorSelector

    fun getLocation(marker: MPIMarker?): MPLocation? {
        return QuadaRix.getLocationByMarker(marker)
    }

    val hiddenFeatures: List<MPFeatureType>?
        get() = mapState?.hiddenFeatures

    /**
     * hide is passed to setDisabled(), and isFloorSelectorHidden reads the same flag back.
     */
    fun hideFloorSelector(hide: Boolean) {
        selectionController?.selectionState?.setDisabled(hide)
    }

    val isFloorSelectorHidden: Boolean
        get() = selectionController?.selectionState?.isDisabled ?: false

    /**
     * True once the render state is above 0; with no render control the state counts as 0.
     */
    internal val isInitialized: Boolean
        get() = (renderControl?.iGetState() ?: 0) > 0

    fun goTo(entity: MPEntity?) {
        goTo(entity, null)
    }

    /**
     * Point entities use zoom 20 unless maxZoom is lower; for example maxZoom 18.5 gives 18.5,
     * while 22 or null keeps 20. Other entities fit their bounds, and a null maxZoom is replaced
     * by the solution's automatedZoomLimit, which may itself be null.
     */
    fun goTo(entity: MPEntity?, maxZoom: Double?) {
        var maxZoom = maxZoom
        if (entity == null) return
        // Move the camera to the entity and switch to its floor
        if (entity.isPoint) {
            val mapProvider = mapState?.featureState?.mapProvider
            var zoom = 20.0f
            if (maxZoom != null) {
                val limit = maxZoom.toFloat()
                if (20.0f > limit) {
                    zoom = limit
                }
            }
            CameraMoves.moveToPosition(mapProvider ,mapCallbacks.mapCameraCurrentPosition ,entity.position, true, zoom, 0, null)
        } else {
            if (maxZoom == null) {
                maxZoom = QuadaRix.getSolution()?.config?.automatedZoomLimit
            }
            val mapProvider = mapState?.featureState?.mapProvider
            CameraMoves.moveToBounds(mapProvider, entity.bounds, true, 0, maxZoom)
        }

        // Int.MAX_VALUE counts as having no floor, and a matching floor is skipped; otherwise the
        // index is stored, the floor is selected, and the selector is moved to it by z index.
        val floorIndex = entity.position.floorIndex
        if (floorIndex != currentFloorIndex && floorIndex != Int.MAX_VALUE) {
            mapState?.floorIndex = floorIndex
            selectFloor(floorIndex)
            floorSelector?.setSelectedFloorByZIndex(floorIndex)
        }
    }

    /**
     * Reads isRotating, the same flag that showUserPosition() sets through setRotating().
     */
    val isUserPositionShown: Boolean
        get() = mapState?.isRotating ?: false

    /**
     * Tears down map, selection and state first, then drops mapState, unregisters, and destroys
     * the controllers.
     */
    fun onDestroy() {
        mapProvider?.destroyMap(null)
        mapState?.isInteractive = true
        selectionController?.deselectMarker(null)
        selectionController?.selectionState?.release()
        mapState?.let {
            it.stateListener?.release()
            it.building = null
            it.featureState?.let { camera ->
                camera.mapProvider?.setInfoWindowAdapter(null)
                camera.mapProvider?.clear()
                camera.mapProvider = null
            }
        }
        mapState = null

        // Unregisters after mapState is dropped.
        QuadaRix.getInternal().unregisterMapControlInstance(this)
        liveDataController?.unsubscribeAll()
        contextRef.clear()
        listenerControl?.destroy()
        renderControl?.resetMap()
        renderControl?.destroy()
        positionController?.release()
        // Clearing the handler references turns any later call from a controller that still holds
        // a handler into a no-op or default.
        stateCallbacks.clearReference()
        mapCallbacks.clearReference()
        selectionCallbacks.clearReference()
        listenerCallbacks.clearReference()

        // Nulling the controllers makes every public method here a no-op after destruction.
        listenerControl = null
        positionController = null
        renderControl = null
        selectionController = null
        liveDataController = null

        // Destroys every pending config in the shared companion map, not only those tied to this
        // instance.
        destroyMapConfigInstances()
    }

    fun onLowMemory() {
        MPDebugLog.LogW(getTAG(this), "EXTERNAL EVENT - onLowMemory")
        val mm = QuadaRix.getInternal().getMemoryManager()
        mm?.clearMemory(10)
    }

    internal fun onQuadaRixAPIKeyChanged(newAPIKey: String, prevAPIKey: String?) {
        MPDebugLog.LogI(
            getTAG(this),
            "onQuadaRixAPIKeyChanged() - $prevAPIKey -> $newAPIKey"
        )
    }

    internal fun onQuadaRixLanguageChanged(newLanguage: String, prevLanguage: String?) {
        MPDebugLog.LogI(
            getTAG(this),
            "onQuadaRixLanguageChanged() - $prevLanguage -> $newLanguage"
        )
    }

    internal fun onQuadaRixStateChanged(newState: QuadaRixState, previousState: QuadaRixState) {
        MPDebugLog.LogI(
            getTAG(this),
            "onQuadaRixStateChanged() - " + QuadaRixState.getStateNameDebug(previousState).toString() +
                    " ->  " + QuadaRixState.getStateNameDebug(newState)
        )
    }

    /**
     * Returns at once without a render control; states 0 to 3 ignore the sync, and state 4, 6 or
     * any other value refreshes the renderer from the new data.
     */
    internal fun onQuadaRixSynchronizedContentDone() {
        // Once content is synchronized, a running renderer is updated with the new data
        val state: Int = renderControl?.iGetState() ?: return
        when (state) {
            0, 1, 2, 3 -> {}

            4, 6 -> renderControl?.doUpdateFromDataSync()
            else -> renderControl?.doUpdateFromDataSync()
        }
    }

    /**
     * Only logs and records the background event; the renderer is not told, unlike in onStart()
     * and onStop().
     */
    fun onPause() {
        MPDebugLog.LogI(getTAG(this), "EXTERNAL EVENT - onPause")
        Logger.getInstance().log(
            LogEvent.create(LogDomain.AppLifeTime, Event.EnteredBackground)
        )
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        MPDebugLog.LogI(getTAG(this), "EXTERNAL EVENT - onRestoreInstanceState")
    }

    fun onResume() {
        MPDebugLog.LogI(getTAG(this), "EXTERNAL EVENT - onResume")
    }

    fun onSaveInstanceState(outState: Bundle?) {
        MPDebugLog.LogI(getTAG(this), "EXTERNAL EVENT - onSaveInstanceState")
    }

    /**
     * The renderer is started before the foreground event is logged.
     */
    fun onStart() {
        renderControl?.onStart()
        MPDebugLog.LogI(getTAG(this), "EXTERNAL EVENT - onStart")
        Logger.getInstance().log(
            LogEvent.create(LogDomain.AppLifeTime, Event.EnteredForeground)
        )
    }

    fun onStop() {
        renderControl?.onStop()
        MPDebugLog.LogI(getTAG(this), "EXTERNAL EVENT - onStop")
    }

    fun removeOnCameraEventListener(onCameraEventListener: MPCameraEventListener) {
        listenerControl?.removeOnCameraEventListener(onCameraEventListener)
    }

    fun removeOnFloorUpdateListener(onFloorUpdateListener: OnFloorUpdateListener?) {
        if (listenerControl != null && onFloorUpdateListener != null) {
            listenerControl!!.removeOnFloorUpdateListener(onFloorUpdateListener)
        }
    }

    /**
     * Selection happens before the camera move, and goTo(building) may also switch to the
     * building's floor.
     */
    fun selectBuilding(building: MPBuilding?, moveCamera: Boolean) {
        selectionController?.selectBuilding(building)
        if (moveCamera) {
            goTo(building)
        }
    }

    fun selectFloor(floorIndex: Int) {
        selectionController?.applyFloor(floorIndex)
    }

    fun selectLocation(locationId: String?, behavior: MPSelectionBehavior?) {
        selectionController?.selectLocationById(locationId, behavior)
    }

    fun selectLocation(location: MPLocation?, behavior: MPSelectionBehavior) {
        selectionController?.selectLocation(location, behavior)
    }

    /**
     * The venue is written straight into mapState without going through the selection controller.
     */
    fun selectVenue(venue: MPVenue?, moveCamera: Boolean) {
        mapState?.venue = venue
        if (moveCamera) {
            goTo(venue)
        }
    }

    fun setBuildingSelectionMode(mode: MPSelectionMode) {
        selectionController?.setBuildingSelectionMode(mode)
    }

    fun setClusterIconAdapter(locationClusterImageAdapter: MPClusterIconAdapter?) {
        renderControl?.locationClusterImageAdapter = locationClusterImageAdapter
    }

    /**
     * Without a render control the success listener gets onFailure(); otherwise the behavior's
     * fields are passed to the renderer one by one.
     */
    fun setFilter(filter: MPFilter, behavior: MPFilterBehavior, successListener: MPSuccessListener?) {
        val rc = renderControl
        if (rc != null) {
            rc.iSetFilter(
                filter, behavior.moveCamera, behavior.showInfoWindow, behavior.animationDuration,
                behavior.allowFloorChange, successListener, behavior.zoomToFit, behavior.maxZoom
            )
        } else {
            successListener?.onFailure()
        }
    }

    /**
     * This overload takes no success listener and returns false when there is no render control.
     */
    fun setFilter(locations: List<MPLocation>, behavior: MPFilterBehavior): Boolean {
        return renderControl?.iSetFilter(
            locations, behavior.moveCamera, behavior.showInfoWindow, behavior.animationDuration,
            behavior.allowFloorChange, null, behavior.zoomToFit, behavior.maxZoom
        ) ?: false
    }

    fun setFloorSelectionMode(mode: MPSelectionMode) {
        selectionController?.setLocationSelectionMode(mode)
    }

    /**
     * Returns silently without a selection state; the render view is cast with as?, so a view that
     * is not a ViewGroup is passed as null. The selector's listener is set before the render
     * control refreshes it.
     */
    fun setFloorSelector(floorSelector: MPFloorSelectorInterface?) {
        val selector = selectionController?.selectionState ?: return
        selector.setFloorSelector(floorSelector, renderControl?.view as? ViewGroup)
        selector.stateListener = listenerControl?.floorSelectorManagerListener
        renderControl?.updateFloorSelector()
    }

    /**
     * Null is stored as an empty list, so hiddenFeatures reads back an empty list rather than null
     * while state exists.
     */
    fun setHiddenFeatures(features: List<MPFeatureType>?) {
        mapState?.hiddenFeatures = features ?: emptyList()
    }

    fun setHighlight(locations: List<MPLocation>, behavior: MPHighlightBehavior) {
        renderControl?.iSetHighlight(
            locations, behavior.moveCamera, behavior.animationDuration, behavior.zoomToFit,
            behavior.maxZoom, behavior.allowFloorChange
        )
    }

    /**
     * Must run on the main thread, which is why applyConfig posts its calls with runOnUiThread.
     */
    fun setInfoWindowAdapter(adapter: IInfoWindowAdapter?) {
        Preconditions.checkMainThread()
        mapState?.featureState?.mapProvider?.setInfoWindowAdapter(adapter)
    }

    fun setMapLabelFont(typeface: Typeface) {
        renderControl?.setLabelTypeface(typeface)
    }

    @Deprecated("This method is deprecated")
    fun setMapLabelFont(typeface: Typeface?, color: String?, showHalo: Boolean) {
        typeface?.let { setMapLabelFont(it) }
    }

    @Deprecated("This method is deprecated")
    fun setMapLabelTextSize(textSize: Int) {
    }

    fun setMapPadding(start: Int, top: Int, end: Int, bottom: Int) {
        // Set new camera view padding data on current map provider
        mapState?.featureState?.mapProvider?.setPadding(start, top, end, bottom)
        // Store MVS padding data
        mapAttributes?.padding = EdgeInsets2(start, top, end, bottom)
        // The watermark is updated after the new padding is stored.
        renderControl?.updateWatermark()
    }

    fun setMapStyle(mapStyle: MPMapStyle?) {
        // The style is applied only after QuadaRix is initialized.
        if (Preconditions.isInitialized()) {
            // Calls made before initialization are dropped, not queued.
            mapState?.stateListener?.setMapStyle(mapStyle)
        }
    }

    fun setOnCurrentBuildingChangedListener(onBuildingFoundAtCameraTargetListener: OnBuildingFoundAtCameraTargetListener?) {
        listenerControl?.onBuildingFoundAtCameraTargetListener = onBuildingFoundAtCameraTargetListener
    }

    fun setOnCurrentVenueChangedListener(onVenueFoundAtCameraTargetListener: OnVenueFoundAtCameraTargetListener?) {
        listenerControl?.onVenueFoundAtCameraTargetListener = onVenueFoundAtCameraTargetListener
    }

    fun setOnLocationClusterClickListener(onLocationClusterClickListener: OnLocationClusterClickListener?) {
        listenerControl?.onLocationClusterClickListener = onLocationClusterClickListener
    }

    fun setOnLocationSelectedListener(onLocationSelectedListener: OnLocationSelectedListener?) {
        listenerControl?.onLocationSelectedListener = onLocationSelectedListener
    }

    fun setOnMapClickListener(onMapClickListener: MPOnMapClickListener?) {
        listenerControl?.externalOnMapClickListener = onMapClickListener
    }

    fun setOnMarkerClickListener(onMarkerClickListener: MPOnMarkerClickListener?) {
        listenerControl?.externalOnMarkerClickListener = onMarkerClickListener
    }

    fun setOnMarkerInfoWindowClickListener(onInfoWindowClickListener: MPOnInfoWindowClickListener?) {
        listenerControl?.externalInfoWindowClickListener = onInfoWindowClickListener
    }

    fun setOnMarkerInfoWindowCloseListener(onMarkerInfoWindowCloseListener: MPOnInfoWindowClickListener?) {
        listenerControl?.externalInfoWindowCloseListener = onMarkerInfoWindowCloseListener
    }

    @Deprecated("This method is deprecated")
    fun setOnWillUpdateLocationsOnMap(listener: OnWillUpdateLocationsOnMap?) {
        listenerControl?.onWillUpdateLocationsOnMap = listener
    }

    fun showInfoWindowOnClickedLocation(show: Boolean) {
        mapAttributes?.isInteractive = show
    }

    fun showUserPosition(show: Boolean) {
        mapState?.setRotating(show)
    }

    /**
     * Each call sets a new FloorState as the state listener, but setupMap() runs only when no
     * provider is stored and the render control has no view yet.
     */
    private fun attachMapProvider(map: MPIMapProvider, view: View) {
        val floorState = FloorState(apiKey = QuadaRix.getAPIKey(), mapProvider = map)

        mapState?.stateListener = floorState

        if (mapState?.featureState?.mapProvider == null) {
            val rc = renderControl
            if (rc?.view == null) {
                setupMap(map, view)
            }
        }
    }

    private fun init() {
        // checkNotInitialized is passed to ensureInitialized; on false the ready callback gets
        // error 20 and is then cleared, and with no callback the method just returns.
        val quadaRixReady = Preconditions.ensureInitialized { checkNotInitialized(this) }
        if (!quadaRixReady) {
            val callback = listenerControl?.mapControlReadyCallback ?: return
            callback.onMapControlReady(
                this,
                MIError(
                    20,
                    "MapControl.init() was called before calling QuadaRix.initialize() or after QuadaRix.onApplicationTerminate() was called"
                )
            )
            listenerControl?.mapControlReadyCallback = null
            return
        }
        // Everything below needs the main thread.
        Preconditions.checkMainThread()

        // States 0, 1 and 3 may start loading; any other state reports error 20 through the ready
        // callback.
        val state = renderControl?.iGetState() ?: 0
        when (state) {
            0, 1, 3 -> {
                // Register the changes listener if required
                renderControl?.locationsUpdatedListener?.let { listener ->
                    QuadaRix.getInternal().addLocationsUpdatedListener(listener)
                }

                // Renderer requires synchronized data
                val isSynching = QuadaRix.isSynchronizingContent()
                val isResolving =
                    QuadaRix.isResolvingGatewayFromSync() || QuadaRix.isOnline()
                // With no sync running or resolving, a sync starts only if QuadaRix is not
                // terminating, a context exists and mapState is not interactive; otherwise the
                // loading callback gets error 20.
                if (!isResolving && !isSynching) {
                    // Exit strategy when application is dying or missing context
                    if (!QuadaRix.getInternal().isTerminating && mapControlContext != null) {
                        val currentMapState = mapState
                        if (currentMapState != null && !currentMapState.isInteractive) {
                            // Handling the valid init case
                            renderControl?.iSetState(2)
                            val internal = QuadaRix.getInternal()
                            internal.synchronizeContent(
                                true,
                                listenerControl?.initOnSyncDataReadyListener
                            )
                            return
                        }
                    }
                    listenerCallbacks.invokeLoadingDataReadyCallback(MIError(20))
                    return
                }

                // While a gateway is resolving or QuadaRix is online, the control enters state 2
                // and waits on the running sync; without a sync listener it returns before the
                // initial setup.
                if (isResolving) {
                    // Put the MapControl into loading state and wait for the running sync
                    renderControl?.iSetState(2)
                    val internal = QuadaRix.getInternal()
                    val onSyncDataReadyListener =
                        listenerControl?.initOnSyncDataReadyListener ?: return
                    internal.addOnSyncDataReadyListener(onSyncDataReadyListener)
                }

                // Reached while syncing or resolving, after any listener is registered; the
                // initial setup runs with no error.
                mapCallbacks.doInitialMapControllerSetup(null)
            }

            else -> {
                MPDebugLog.LogE(
                    getTAG(this),
                    " MapControl.init() was called while in an invalid state: " +
                            RenderState.getName(state)
                )
                val callback = listenerControl?.mapControlReadyCallback ?: return
                callback.onMapControlReady(
                    this@MapControl,
                    MIError(
                        20,
                        "MapControl.init() was called while in an invalid state"
                    )
                )
                listenerControl?.mapControlReadyCallback = null
            }
        }
    }

    /**
     * The building and floor values are not read; only the live data controller is told that the
     * map is idle.
     */
    private fun onBuildingFloorChanged(mapControl: MapControl, building: MPBuilding?, floorIndex: Int) {
        mapControl.liveDataController?.onMapIdle()
    }

    /**
     * Only in developer mode does this log and throw; otherwise it returns, and init() reports
     * error 20 through the ready callback.
     */
    private fun checkNotInitialized(mapControl: MapControl) {
        if (MPDebugLog.isDeveloperMode()) {
            val tag = getTAG(mapControl)
            MPDebugLog.LogE(
                tag,
                "MapControl.init() was called before calling QuadaRix.initialize() or" +
                        " after QuadaRix.onApplicationTerminate() was called"
            )
            throw QuadaRixException(
                MPDebugLog.sGeneralTag + getTAG(
                    mapControl
                ) + " ERROR: Must be called AFTER calling QuadaRix.initialize()"
            )
        }
    }

    /**
     * Map listeners are set before the provider is stored and the view is handed to the renderer;
     * the watermark update is posted to the UI thread.
     */
    private fun setupMap(mapProvider: MPIMapProvider, mapView: View) {
        listenerControl?.setupMapsListeners(mapProvider)

        mapState?.featureState?.mapProvider = mapProvider

        renderControl?.setMapView(mapView)
        MPThreadManager.runOnUiThread { renderControl?.updateWatermark() }
    }

    // Apply TileFadeIn preference from MPIMapConfig to MapControl's stateListener
    private fun setTileFadeIn(enableTileFadeIn: Boolean) {
        // Without a state listener the preference is dropped; applyConfig calls this after
        // attachMapProvider has set one.
        mapState?.stateListener?.setTileFadeIn(enableTileFadeIn)
    }

    companion object {
        init {
            // Runs once, when the companion object is first loaded.
            StaticInitializer.initialize()
        }

        /**
         * Shared by all instances and keyed by the UUID that create() generates.
         */
        private val pendingConfigs = HashMap<UUID, MPIMapConfig>()

        /**
         * Destroys and removes every pending config.
         */
        internal fun destroyMapConfigInstances() {
            for (config in pendingConfigs.values) {
                config.destroy()
            }
            pendingConfigs.clear()
        }

        /**
         * If QuadaRix is ready, the MapControl is built on the UI thread straight away. If not,
         * the config waits in pendingConfigs under a random UUID until the ready event. The new
         * instance is not held here; it registers itself in its init block.
         */
        @JvmStatic
        fun create(
            mapConfig: MPIMapConfig,
            onMapControlReadyListener: OnMapControlReadyListener
        ) {
            if (QuadaRix.isReady()) {
                MPThreadManager.runOnUiThread {
                    MapControl(mapConfig, null, onMapControlReadyListener)
                }
            } else {
                // Each deferred create() gets its own key, so several deferred configs can wait at
                // the same time.
                val uuid = UUID.randomUUID()
                pendingConfigs[uuid] = mapConfig
                QuadaRix.addOnQuadaRixReadyListener { error ->
                    MPThreadManager.runOnUiThread {
                        // When the ready event carries an error, no control is built and the ready
                        // listener is not called; the config stays in pendingConfigs until
                        // destroyMapConfigInstances() runs.
                        if (error == null) {
                            MapControl(mapConfig, uuid, onMapControlReadyListener)
                        }
                    }
                }
            }
        }
    }
}
