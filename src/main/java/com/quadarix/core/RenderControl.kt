package com.quadarix.core

import android.graphics.Typeface
import android.view.View
import com.quadarix.core.errors.MIError
import com.quadarix.core.models.MPCameraEvent
import com.quadarix.core.models.MPCameraPosition
import com.quadarix.core.models.MPLatLngBounds
import com.quadarix.core.models.MPOnMarkerClickListener
import java.util.Collections

/**
 * Draws the locations of a MapControl: on every data update, camera stop, floor change, filter or
 * highlight it runs an [UpdateMapLocationsTask] on the render thread, which hands the view makers
 * of the visible locations to the map provider. It also keeps the filter result, the highlighted
 * locations, the render state ([RenderState]) and the map view.
 */
internal class RenderControl(
    private val control: StateCallbacks,
    private val listenerCallbacks: ListenerCallbacks,
    private val selectionCallbacks: SelectionCallbacks
) {
    @Volatile
    private var state = RenderState.NOT_READY
    private var mapView: View? = null
    private val visibleLocations: MutableList<MPLocation> = Collections.synchronizedList(ArrayList())
    private val highlighted = ArrayList<MPLocation>()
    private var labelTypeface: Typeface? = null

    /** Marker click listeners by marker id, for markers that act as buttons. */
    val markerButtons: MutableMap<String, MPOnMarkerClickListener> = HashMap()

    var locationClusterImageAdapter: MPClusterIconAdapter? = null

    /** Redraws when the SDK's locations change or their sources change status. */
    val locationsUpdatedListener: LocationsListener = object : LocationsListener {
        override fun onLocationsUpdated(locations: List<MPLocation>, sourceId: Int) = updateMapLocations()
        override fun onLocationsRemoved(locations: List<MPLocation>, sourceId: Int) = updateMapLocations()
        override fun onStatusChanged(status: MPLocationSourceStatus, sourceId: Int) {
            if (status == MPLocationSourceStatus.AVAILABLE) updateMapLocations()
        }
    }

    val view: View?
        get() = mapView

    /** The locations drawn by the last pass. */
    val locationsInView: List<MPLocation>
        get() = synchronized(visibleLocations) { ArrayList(visibleLocations) }

    val mapCameraCurrentPosition: MPCameraPosition?
        get() = control.mapState?.featureState?.mapProvider?.cameraOperator?.cameraPosition

    val typeface: Typeface?
        get() = labelTypeface

    private val ownRenderStarter = MPReadyListener { updateMapLocations() }

    init {
        // The newest render control redraws when display rules or the selection change.
        renderStarter = ownRenderStarter
    }

    fun iGetState(): Int = state

    fun iSetState(newState: Int) {
        state = newState
    }

    fun setMapView(view: View?) {
        mapView = view
    }

    fun setLocationsInView(locations: List<MPLocation>) {
        synchronized(visibleLocations) {
            visibleLocations.clear()
            visibleLocations.addAll(locations)
        }
    }

    /**
     * The data is ready (or failed): the control becomes ready, the map is drawn and the
     * loading-data callback hears the outcome.
     */
    fun doInitialSetup(error: MIError?) {
        if (state == RenderState.DESTROYED) return
        state = RenderState.READY
        updateFloorSelector()
        updateMapLocations()
        listenerCallbacks.invokeLoadingDataReadyCallback(error)
    }

    fun doUpdateFromDataSync() {
        if (state == RenderState.DESTROYED) return
        state = RenderState.READY
        updateFloorSelector()
        updateMapLocations()
    }

    /** Runs one render pass on the render thread, once the control is ready and a map is attached. */
    fun updateMapLocations() {
        if (state != RenderState.READY) return
        val mapProvider = control.mapState?.featureState?.mapProvider ?: return
        MPThreadManager.runOnRenderThread {
            val projection = mapProvider.cameraOperator?.projection ?: return@runOnRenderThread
            val config = MPMapRendererConfig(
                projection = projection,
                isClusteringEnabled = locationClusterImageAdapter != null
            )
            UpdateMapLocationsTask(config, this@RenderControl, control, QuadaRix.getInternal().getDisplayRuleManager().let {
                java.lang.ref.WeakReference(it.get())
            }).run()
        }
    }

    /** Tells the live-data layer which locations a pass is about to draw. */
    fun notifyMapUpdates(locations: List<MPLocation>) {
        listenerCallbacks.notifyUpdatedLocationsForChanges(locations)
    }

    /**
     * Keeps the selected location on the map only while it is on the shown floor (or has no floor).
     */
    fun updateVisibilityOfSelection() {
        val mapState = control.mapState ?: return
        val mapProvider = mapState.featureState?.mapProvider ?: return
        val selected = mapState.location ?: return
        val floor = selected.floorIndex
        if (floor == Int.MAX_VALUE || floor == mapState.floorIndex) {
            mapProvider.selectLocation(selected.locationId, false)
        } else {
            mapProvider.deselectLocation()
        }
    }

    /**
     * A camera move that came to rest redraws the map for the new area and zoom, hands the venue
     * at the camera target to the selection (which picks its building and the floor list) and the
     * zoom to the floor selector (shown from zoom 17).
     */
    fun updateFromCameraEvent(reason: MPCameraEvent?) {
        if (reason == MPCameraEvent.FINISHED || reason == MPCameraEvent.IDLE) {
            updateMapLocations()
            selectionCallbacks.onVenueFoundListener?.onVenueFoundAtCameraTargetListener(
                MPVenueCollection.getVenueClosestToCameraTarget(mapCameraCurrentPosition?.target, QuadaRix.getVenues()?.venues))
            mapCameraCurrentPosition?.let { selectionCallbacks.floorSelectorManager?.onZoomLevelChanged(it.zoom) }
        }
    }

    fun iRefreshMapView(): Boolean {
        if (state != RenderState.READY) return false
        updateMapLocations()
        return true
    }

    fun animateCamera(bounds: MPLatLngBounds, padding: Int) {
        val mapProvider = control.mapState?.featureState?.mapProvider ?: return
        CameraMoves.moveToBounds(mapProvider, bounds, true, padding, null)
    }

    fun clearFilter() {
        control.mapState?.filterResult = emptyList()
        updateMapLocations()
    }

    fun clearHighlight() {
        synchronized(highlighted) {
            highlighted.forEach { it.setHighlight(false) }
            highlighted.clear()
        }
        updateMapLocations()
    }

    /**
     * Filters the map to the locations the filter finds (through the location service); the
     * listener hears whether it worked.
     */
    fun iSetFilter(
        filter: MPFilter, moveCamera: Boolean, showInfoWindow: Boolean, animationDuration: Int,
        allowFloorChange: Boolean, successListener: MPSuccessListener?, zoomToFit: Boolean, maxZoom: Double?
    ) {
        QuadaRix.getInternal().getLocationService().getLocations2(null, filter) { locations, error ->
            if (error != null || locations == null) {
                successListener?.onFailure()
            } else {
                iSetFilter(locations, moveCamera, showInfoWindow, animationDuration, allowFloorChange, null, zoomToFit, maxZoom)
                successListener?.onSuccess()
            }
        }
    }

    /**
     * Shows only the given locations; with moveCamera the camera fits them (an empty list shows none).
     */
    fun iSetFilter(
        locations: List<MPLocation>, moveCamera: Boolean, showInfoWindow: Boolean, animationDuration: Int,
        allowFloorChange: Boolean, successListener: MPSuccessListener?, zoomToFit: Boolean, maxZoom: Double?
    ): Boolean {
        val mapState = control.mapState ?: return false
        mapState.filterResult = ArrayList(locations)
        if (moveCamera) moveCameraTo(locations, animationDuration, allowFloorChange, zoomToFit, maxZoom)
        updateMapLocations()
        successListener?.onSuccess()
        return true
    }

    /** Draws the given locations with the highlight rule, replacing the previous highlight. */
    fun iSetHighlight(
        locations: List<MPLocation>, moveCamera: Boolean, animationDuration: Int,
        zoomToFit: Boolean, maxZoom: Double?, allowFloorChange: Boolean
    ) {
        synchronized(highlighted) {
            highlighted.forEach { it.setHighlight(false) }
            highlighted.clear()
            locations.forEach { it.setHighlight(true) }
            highlighted.addAll(locations)
        }
        if (moveCamera) moveCameraTo(locations, animationDuration, allowFloorChange, zoomToFit, maxZoom)
        updateMapLocations()
    }

    private fun moveCameraTo(
        locations: List<MPLocation>, animationDuration: Int, allowFloorChange: Boolean,
        zoomToFit: Boolean, maxZoom: Double?
    ) {
        if (locations.isEmpty()) return
        val mapProvider = control.mapState?.featureState?.mapProvider ?: return
        val builder = MPLatLngBounds.Builder()
        locations.forEach { builder.include(it.position.latLng) }
        val bounds = builder.build()
        if (allowFloorChange) {
            val floor = locations[0].floorIndex
            if (floor != Int.MAX_VALUE) control.mapState?.setFloorIndex(floor)
        }
        MPThreadManager.runOnUiThread {
            CameraMoves.moveToBoundsWithListener(
                mapProvider, bounds, animationDuration, animationDuration > 0, 0, zoomToFit, maxZoom, null
            )
        }
    }

    fun setLabelTypeface(typeface: Typeface?) {
        labelTypeface = typeface
        updateMapLocations()
    }

    /** The SDK draws no watermark over the map in this build; the call only checks a view exists. */
    fun updateWatermark() {
        mapView ?: return
    }

    /** Gives the floor selector the floors of the current building. */
    fun updateFloorSelector() {
        val building = control.mapState?.building ?: return
        MPThreadManager.runOnUiThread {
            selectionCallbacks.floorSelectorManager?.updateFloorList(building)
        }
    }

    fun onStart() {
        QuadaRix.getInternal().addLocationsUpdatedListener(locationsUpdatedListener)
        updateMapLocations()
    }

    fun onStop() {
        QuadaRix.getInternal().removeLocationsUpdatedListener(locationsUpdatedListener)
    }

    /** Removes what was drawn. */
    fun resetMap() {
        control.mapState?.featureState?.mapProvider?.clear()
        markerButtons.clear()
        setLocationsInView(emptyList())
    }

    fun destroy() {
        state = RenderState.DESTROYED
        if (renderStarter === ownRenderStarter) renderStarter = null
        QuadaRix.getInternal().removeLocationsUpdatedListener(locationsUpdatedListener)
        clearHighlight()
        mapView = null
    }

    companion object {
        /** Redraws the current map; display rule setters and selection changes call it. */
        @JvmStatic
        var renderStarter: MPReadyListener? = null
    }
}
