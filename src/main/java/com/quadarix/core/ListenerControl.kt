/*
 * Routes map-provider events (map, marker, feature and info-window clicks, camera moves and floor
 * changes) into location selection, camera updates and the listeners registered by the host. The
 * constructor builds one internal listener per event kind, setupMapsListeners installs them on a
 * provider, and each forwards to a private handler or companion helper. Collaborators are reached
 * through three weak references, so each path checks for a cleared reference and does nothing when
 * it is gone. destroy detaches the provider listeners first, while the state reference can still
 * reach the provider, and then drops every reference; calling setupMapsListeners after that hands
 * nulls to the provider.
 */
package com.quadarix.core

import com.quadarix.core.errors.MIError
import com.quadarix.core.models.IOnMapClickListener
import com.quadarix.core.models.MPCameraEvent
import com.quadarix.core.models.MPCameraEventListener
import com.quadarix.core.models.MPIMapProvider
import com.quadarix.core.models.MPIMarker
import com.quadarix.core.models.MPLatLng
import com.quadarix.core.models.MPOnFeatureClickListener
import com.quadarix.core.models.MPOnInfoWindowClickListener
import com.quadarix.core.models.MPOnMarkerClickListener
import com.quadarix.log.enums.Event
import com.quadarix.log.enums.LogDomain
import com.quadarix.log.model.LogEvent
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * The three callback interfaces are held only through weak references, so this object does not
 * keep them alive.
 */
class ListenerControl(
    stateCallbacks: StateCallbacks,
    mapCallbacks: MapCallbacks,
    selectionCallbacks: SelectionCallbacks
) {
    // Callback to indicate the MapControl is ready for work.
    internal var mapControlReadyCallback: OnMapControlReadyListener? = null
    /**
     * Reading gives null until a listener has been set once; setting, even to null, first creates
     * the LiveDataUpdateHandler, so a stored listener always has a handler to live on.
     */
    internal var onWillUpdateLocationsOnMap: OnWillUpdateLocationsOnMap?
        get() = liveDataUpdateHandler?.listener
        set(listener) {
            if (liveDataUpdateHandler == null) {
                liveDataUpdateHandler = LiveDataUpdateHandler()
            }

            liveDataUpdateHandler?.listener = listener
        }
    /**
     * Host-supplied listeners that the internal handlers consult or notify; while null, the event
     * gets internal handling only.
     */
    internal var externalOnMapClickListener: MPOnMapClickListener? = null
    internal var externalOnMarkerClickListener: MPOnMarkerClickListener? = null
    internal var externalInfoWindowClickListener: MPOnInfoWindowClickListener? = null
    internal var externalInfoWindowCloseListener: MPOnInfoWindowClickListener? = null

    // A weak reference to the state callback interface.
    private val stateCallbacksRef: WeakReference<StateCallbacks>

    // A weak reference to the map callbacks interface.
    private val mapCallbacksRef: WeakReference<MapCallbacks>

    // A weak reference to the selection callbacks interface.
    private val selectionCallbacksRef: WeakReference<SelectionCallbacks>

    // Listener notified when a location has been selected.
    internal var onLocationSelectedListener: OnLocationSelectedListener? = null
    /**
     * Host camera listeners; dispatchCameraEvent gives each one every camera event, after the map
     * callbacks have been updated.
     */
    private val cameraEventListeners: ListenerCollectionUnit<MPCameraEventListener>

    // Listener that runs the initial map controller setup once sync data is ready.
    internal var initOnSyncDataReadyListener: OnSyncDataReadyListener? = null
        private set
    /**
     * Internal listeners built in init and pushed to a map provider by setupMapsListeners; destroy
     * nulls them.
     */
    private var cameraEventListener: MPCameraEventListener? = null
    private var mapClickListener: IOnMapClickListener? = null
    private var markerClickListener: MPOnMarkerClickListener? = null
    private var groundOverlayClickListener: MPOnFeatureClickListener? = null
    private var extrusionClickListener: MPOnFeatureClickListener? = null
    private var model3DClickListener: MPOnFeatureClickListener? = null
    private var infoWindowClickListener: MPOnInfoWindowClickListener? = null
    private var infoWindowCloseListener: MPOnInfoWindowClickListener? = null
    internal var liveDataUpdateHandler: LiveDataUpdateHandler? = null

    // Listener notified when a location cluster marker is clicked.
    internal var onLocationClusterClickListener: OnLocationClusterClickListener? = null
    /**
     * Listeners told the current building and the new floor index on each floor change.
     */
    private val floorUpdateListeners: ListenerCollectionUnit<OnFloorUpdateListener>

    // Listener used to supply the user with the venue found (if any) at the current camera target.
    var onVenueFoundAtCameraTargetListener: OnVenueFoundAtCameraTargetListener? = null
        internal set

    // Listener used to supply the user with the building found (if any) at the current camera target.
    var onBuildingFoundAtCameraTargetListener: OnBuildingFoundAtCameraTargetListener? = null
        internal set

    // Floor listeners.
    internal var onFloorSelectedListener: OnFloorSelectedListener? = null
        /**
         * Only init assigns it, with a listener that runs notifyFloorChanged; destroy clears it.
         */
        private set
    /**
     * Set in init to pass floors from the floor selector to notifyFloorSelected.
     */
    internal var floorSelectorManagerListener: FloorListener? = null


    /**
     * Logs the click, then asks the selection callbacks to select the location. The camera moves
     * with no animation and no zoom-to-fit, and a floor change is allowed.
     */
    fun onUserClickedLocation(location: MPLocation?): Boolean {
        if (location != null) {
            Logger.getInstance().log(LogEvent.create(LogDomain.Map, Event.MapClicked).addParameter("location_type", location.type ?: ""))

            val stateCallbacks = stateCallbacksRef.get()
            val mapAttributes = stateCallbacks?.mapAttributes
            // An info window is shown only for a location that is searchable and only while the
            // map attributes are present and interactive. A location excluded from search never
            // gets one, even on an interactive map.
            val showInfoWindow = !location.excludedFromSearch && mapAttributes != null && mapAttributes.isInteractive

            val selectionCallbacks = selectionCallbacksRef.get()
            if (selectionCallbacks != null) {
                val selectionBehavior = MPSelectionBehavior.Builder()
                    .setMoveCamera(true)
                    .setShowInfoWindow(showInfoWindow)
                    .setAnimationDuration(0)
                    .setZoomToFit(false)
                    .setAllowFloorChange(true)
                    .build()
                selectionCallbacks.selectLocation(location, selectionBehavior)
            }
        }

        // Always true, even for a null location or when the selection callbacks are gone, so
        // handleMarkerClick reports any location click as consumed.
        return true
    }

    internal fun addOnCameraEventListener(listener: MPCameraEventListener) {
        cameraEventListeners.add(listener)
    }

    internal fun removeOnCameraEventListener(listener: MPCameraEventListener) {
        cameraEventListeners.remove(listener)
    }

    internal fun addOnFloorUpdateListener(onFloorUpdateListener: OnFloorUpdateListener) {
        floorUpdateListeners.add(onFloorUpdateListener)
    }

    internal fun removeOnFloorUpdateListener(onFloorUpdateListener: OnFloorUpdateListener) {
        floorUpdateListeners.remove(onFloorUpdateListener)
    }

    /**
     * Order matters: the provider is reached through stateCallbacksRef, so its listeners must be
     * detached before that reference is cleared.
     */
    internal fun destroy() {
        val stateCallbacks = stateCallbacksRef.get()
        val mapState = stateCallbacks?.mapState
        val featureState = mapState?.featureState
        val mapProvider = featureState?.mapProvider

        // If the state callbacks or map state are already gone, the provider keeps whatever
        // listeners it has.
        if (mapProvider != null) {
            clearMapListeners(mapProvider)
        }

        stateCallbacksRef.clear()
        mapCallbacksRef.clear()
        selectionCallbacksRef.clear()

        floorUpdateListeners.clear()

        cameraEventListeners.clear()

        // The handler is destroyed before the field is dropped; a later set of
        // onWillUpdateLocationsOnMap creates a new one.
        liveDataUpdateHandler?.destroy()
        liveDataUpdateHandler = null

        mapControlReadyCallback = null
        onFloorSelectedListener = null
        externalOnMapClickListener = null
        externalOnMarkerClickListener = null
        externalInfoWindowClickListener = null
        externalInfoWindowCloseListener = null
        onBuildingFoundAtCameraTargetListener = null
        onVenueFoundAtCameraTargetListener = null

        mapClickListener = null
        markerClickListener = null
        groundOverlayClickListener = null
        extrusionClickListener = null
        model3DClickListener = null
        infoWindowClickListener = null
        infoWindowCloseListener = null
        cameraEventListener = null
        onLocationClusterClickListener = null
        floorSelectorManagerListener = null
        initOnSyncDataReadyListener = null
        onLocationSelectedListener = null
    }

    /**
     * Sets every provider listener that setupMapsListeners installs to null, in the same set of
     * eight.
     */
    private fun clearMapListeners(mapProvider: MPIMapProvider) {
        mapProvider.setOnMapClickListener(null)
        mapProvider.setOnMarkerClickListener(null)
        mapProvider.setOnGroundoverlayClickListener(null)
        mapProvider.setOnExtrusionClickListener(null)
        mapProvider.setOnModel3DClickListener(null)
        mapProvider.setOnInfoWindowClickListener(null)
        mapProvider.setOnInfoWindowCloseListener(null)
        mapProvider.setOnCameraEventListener(null)
    }

    /**
     * Reports readiness once. The work is posted to the UI thread only if a ready callback exists
     * and the state callbacks still have a context; otherwise nothing happens and the callback
     * stays set.
     */
    internal fun invokeLoadingDataReadyCallback(error: MIError?) {
        if (mapControlReadyCallback != null) {
            val stateCallbacks = stateCallbacksRef.get()
            if (stateCallbacks?.context != null) {
                MPThreadManager.runOnUiThread {
                    // Checked again because the callback may have been cleared between posting and
                    // running.
                    if (mapControlReadyCallback != null) {
                        mapControlReadyCallback!!.onMapControlReady(stateCallbacksRef.get()?.mapControl, error)
                    }

                    // Cleared after use, so the ready callback fires at most once.
                    mapControlReadyCallback = null

                    // A synthetic IDLE event goes through dispatchCameraEvent, so the map
                    // callbacks and host camera listeners refresh once the control is ready.
                    if (cameraEventListener != null)
                        cameraEventListener!!.onCameraEvent(MPCameraEvent.IDLE)
                }
            }
        }
    }

    /**
     * Returns the same provider so the call can be chained.
     */
    internal fun setupMapsListeners(map: MPIMapProvider): MPIMapProvider {
        map.setOnMapClickListener(mapClickListener)
        map.setOnMarkerClickListener(markerClickListener)
        map.setOnGroundoverlayClickListener(groundOverlayClickListener)
        map.setOnExtrusionClickListener(extrusionClickListener)
        map.setOnModel3DClickListener(model3DClickListener)
        map.setOnInfoWindowClickListener(infoWindowClickListener)
        map.setOnInfoWindowCloseListener(infoWindowCloseListener)
        map.setOnCameraEventListener(cameraEventListener)

        return map
    }

    /**
     * Every map click deselects the current location first, even when latlng is null, in which
     * case nothing else happens.
     */
    private fun handleMapClick(latlng: MPLatLng?) {
        Logger.getInstance().log(LogEvent.create(LogDomain.Map, Event.MapClicked))

        val selectionCallbacks = selectionCallbacksRef.get()
        selectionCallbacks?.deselectLocation()

        if (latlng != null) {
            val stateCallbacks = stateCallbacksRef.get()
            val mapState = stateCallbacks?.mapState

            if (stateCallbacks != null && mapState != null) {
                // The clicked point becomes the feature-state center before the hit test reads it
                // back.
                mapState.featureState.center = latlng

                // The hit test runs on the location-service thread. Its result comes back through
                // handleLocationClick, which posts the selection to the UI thread.
                MPThreadManager.runOnLocationServiceThread(
                    MapClickHandler(
                        mapState.featureState.center,
                        mapState.featureState.mapProvider.cameraOperator.projection,
                        { location: MPLocation -> handleLocationClick(this, location) },
                        stateCallbacks.context,
                        mapState.floorIndex,
                        mapCallbacksRef.get()?.locationsInView,
                        externalOnMapClickListener)
                )
            }
        }
    }

    /**
     * Used by ground-overlay, extrusion and 3D-model clicks. The info window follows the
     * interactive flag, and is off when the attributes are missing.
     */
    private fun selectLocationById(locationId: String?) {
        val selectionBehavior = MPSelectionBehavior.Builder()
            .setZoomToFit(false)
            .setShowInfoWindow(stateCallbacksRef.get()?.mapAttributes?.isInteractive ?: false)
            .build()
        val selectionCallbacks = selectionCallbacksRef.get()

        // A null id returns before anything is selected. If the selection callbacks are gone, the
        // id is never looked at.
        selectionCallbacks?.selectLocation(locationId ?: return, selectionBehavior)
    }

    /**
     * Special ids are checked first, then clusters, then the host listener, then plain selection;
     * the first branch that handles the click returns true.
     */
    private fun handleMarkerClick(clickedMarker: MPIMarker): Boolean {
        val location: MPLocation?
        val id = clickedMarker.id

        when (id) {
            "-<MIBD>-" -> return true
            "START_MARKER", "END_MARKER" -> {
                // Route start and end markers go to the listener the map callbacks keep for that
                // id. With no such listener the click falls through to the location lookup.
                val callbacks = mapCallbacksRef.get()
                val onMarkerClickListener = callbacks?.getMarkerClickListener(id)
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(clickedMarker)
                    return true
                }
            }
        }

        location = QuadaRix.getLocationById(id)

        // Check for a cluster click.
        if (id != null && id.startsWith("s0")) {
            val stateCallbacks = stateCallbacksRef.get()
            val mapState = stateCallbacks?.mapState
            val cluster = if (stateCallbacks != null && mapState != null) mapState.getItem(id) else null

            if (cluster != null) {
                // Forward click event.
                if (onLocationClusterClickListener != null
                    && onLocationClusterClickListener!!.onLocationClusterClick(cluster.marker, cluster.locations)
                ) {
                    return true
                }

                // Zoom into the cluster.
                val screenSize = CoreUtils.getScreenSize(stateCallbacks!!.context)
                // Padding is 10% of the smaller screen side, for example 1080x1920 gives 108 and
                // 192, and min picks 108.
                val xPadding = (screenSize.x * 0.1).toInt()
                val yPadding = (screenSize.y * 0.1).toInt()

                MPThreadManager.runOnUiThread {
                    val cameraOp = stateCallbacksRef.get()?.mapControl?.mapProvider?.cameraOperator
                    // Fits the cluster bounds over 1000 ms. The map is redrawn with true only
                    // after the animation reports FINISHED.
                    cameraOp?.animateCamera(cluster.bounds, 1000, min(xPadding, yPadding)) { event: MPCameraEvent ->
                        if (event == MPCameraEvent.FINISHED) {
                            val callbacks = mapCallbacksRef.get()
                            callbacks?.updateMap(true)
                        }
                    }
                }

                return true
            }
        } else if (location != null) {
            // Forward click event.
            if (externalOnMarkerClickListener != null && externalOnMarkerClickListener!!.onMarkerClick(clickedMarker)
                ) {
                Logger.getInstance().log(LogEvent.create(LogDomain.Map, Event.MapClicked).addParameter("location_type", location.type ?: "none"))
                return true
            }
        }

        // Select the location if the click was not handled above.
        if (location != null) {
            // Any known location not handled above is selected, which always reports the click
            // consumed.
            return onUserClickedLocation(location)
        }

        // With no location, the host listener decides the result, and false lets the provider
        // apply its default handling.
        return if (externalOnMarkerClickListener != null) {
            externalOnMarkerClickListener!!.onMarkerClick(clickedMarker)
        } else false
    }

    private fun dispatchCameraEvent(reason: MPCameraEvent) {
        when (reason) {
            // Only these events refresh the map callbacks' camera-driven state. Any other event
            // reaches the host listeners alone.
            MPCameraEvent.MOVE_STARTED_GESTURE,
            MPCameraEvent.MOVE_STARTED_API_ANIMATION,
            MPCameraEvent.MOVE_STARTED_DEVELOPER_ANIMATION,
            MPCameraEvent.ON_MOVE,
            MPCameraEvent.IDLE,
            MPCameraEvent.MOVE_CANCELLED -> {
                val mapCallbacks = mapCallbacksRef.get()
                mapCallbacks?.updateFromCameraEvent(reason)
            }
            else -> { }
        }

        // Every camera event reaches all registered host listeners, whichever branch ran above.
        cameraEventListeners.invoke { l: MPCameraEventListener? -> l?.onCameraEvent(reason) }
    }

    /**
     * Helpers that take the instance explicitly; the listeners built in init call them.
     */
    companion object {
        private fun notifyInfoWindowClose(listenerControl: ListenerControl, marker: MPIMarker) {
            listenerControl.externalInfoWindowCloseListener?.onInfoWindowClick(marker)
        }

        private fun notifyInfoWindowClick(listenerControl: ListenerControl, marker: MPIMarker) {
            listenerControl.externalInfoWindowClickListener?.onInfoWindowClick(marker)
        }

        /**
         * Tells the map state's listener, then each floor-update listener, then redraws the map.
         * Does nothing if the state callbacks or map state are gone.
         */
        private fun notifyFloorChanged(listenerControl: ListenerControl, mapCallbacks: MapCallbacks, floorIndex: Int) {
            val stateCallbacks = listenerControl.stateCallbacksRef.get()
            if (stateCallbacks != null) {
                val mapState = stateCallbacks.mapState
                if (mapState != null) {
                    if (mapState.stateListener != null) {
                        mapState.stateListener!!.onFloorChanged(floorIndex)
                    }

                    listenerControl.floorUpdateListeners.invoke { l: OnFloorUpdateListener -> l.onFloorUpdate(mapState.building, floorIndex) }
                    // The flag is true only when the floor actually changed: a previous index of 1
                    // and a new index of 2 give true, and 2 and 2 give false.
                    mapCallbacks.updateMap(mapState.previousFloorIndex != floorIndex)
                }
            }
        }

        /**
         * Null floors are dropped. Otherwise the floor index goes to onFloorSelectedListener,
         * which in turn runs notifyFloorChanged.
         */
        private fun notifyFloorSelected(listenerControl: ListenerControl, floor: MPFloor?) {
            if (listenerControl.onFloorSelectedListener != null && floor != null) {
                listenerControl.onFloorSelectedListener!!.onFloorSelected(floor.floorIndex)
            }
        }

        /**
         * Runs when sync data is ready, through initOnSyncDataReadyListener, and passes any error
         * to the initial controller setup.
         */
        private fun notifyMapControlReady(listenerControl: ListenerControl, error: MIError?) {
            val mapCallbacks = listenerControl.mapCallbacksRef.get()
            mapCallbacks?.doInitialMapControllerSetup(error)
        }

        /**
         * Posts the selection to the UI thread because the map click hit test calls this from the
         * location-service thread. The false return value is separate from that selection's
         * result.
         */
        private fun handleLocationClick(listenerControl: ListenerControl, location: MPLocation): Boolean {
            MPThreadManager.runOnUiThread { listenerControl.onUserClickedLocation(location) }

            return false
        }
    }

    init {
        this.stateCallbacksRef = WeakReference<StateCallbacks>(stateCallbacks)
        this.mapCallbacksRef = WeakReference<MapCallbacks>(mapCallbacks)
        this.selectionCallbacksRef = WeakReference<SelectionCallbacks>(selectionCallbacks)
        this.cameraEventListeners = ListenerCollectionUnit()
        this.floorUpdateListeners = ListenerCollectionUnit()
        // The provider's camera listener and the synthetic IDLE in invokeLoadingDataReadyCallback
        // both pass through dispatchCameraEvent.
        this.cameraEventListener = object : MPCameraEventListener {
            override fun onCameraEvent(reason: MPCameraEvent) {
                dispatchCameraEvent(reason)
            }
        }

        this.initOnSyncDataReadyListener = OnSyncDataReadyListener { error: MIError? -> ListenerControl.notifyMapControlReady(this, error) }
        this.mapClickListener = IOnMapClickListener { latlng: MPLatLng? -> handleMapClick(latlng) }
        this.markerClickListener = MPOnMarkerClickListener retVal@{ clickedMarker: MPIMarker ->
            return@retVal handleMarkerClick(clickedMarker)
        }

        // The three feature kinds share one behavior: select the location whose id the provider
        // reports.
        this.groundOverlayClickListener = MPOnFeatureClickListener { locationId -> selectLocationById(locationId) }
        this.extrusionClickListener = MPOnFeatureClickListener { locationId -> selectLocationById(locationId) }
        this.model3DClickListener = MPOnFeatureClickListener { locationId -> selectLocationById(locationId) }

        this.infoWindowClickListener = MPOnInfoWindowClickListener { marker: MPIMarker ->
            ListenerControl.notifyInfoWindowClick(this, marker)
        }

        this.infoWindowCloseListener = MPOnInfoWindowClickListener { marker: MPIMarker ->
            ListenerControl.notifyInfoWindowClose(this, marker)
        }

        // The mapCallbacks captured here is the constructor argument itself, not the weak
        // reference read elsewhere.
        this.onFloorSelectedListener =
            OnFloorSelectedListener { floorIndex: Int ->
                ListenerControl.notifyFloorChanged(this, mapCallbacks, floorIndex)
            }

        this.floorSelectorManagerListener =
            FloorListener { floor: MPFloor? ->
                ListenerControl.notifyFloorSelected(this, floor)
            }
    }
}
