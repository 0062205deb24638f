/*
 * Carries out SDK camera requests on a Mapbox map. Each call builds Mapbox CameraOptions from a
 * camera position, a point or fitted bounds. It then applies them at once with setCamera or hands
 * them to animate, which runs flyTo and reports FINISHED to the listener when the animator ends.
 * The SDK zoom is lowered by one on the way in and raised by one in getCameraPosition. For bounds,
 * the move is started inside the result callback of cameraForCoordinates.
 */
package com.quadarix.mapbox.internal

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.flyTo
import com.quadarix.core.MPIProjection
import com.quadarix.core.models.MPCameraEvent
import com.quadarix.core.models.MPCameraEventListener
import com.quadarix.core.models.MPCameraPosition
import com.quadarix.core.models.MPICameraOperator
import com.quadarix.core.models.MPLatLng
import com.quadarix.core.models.MPLatLngBounds
import com.quadarix.mapbox.MPProjection
import com.quadarix.mapbox.converters.toMPLatLng
import com.quadarix.mapbox.converters.toPoint

/**
 * The map provider's camera: moves the Mapbox camera at once or animated to a camera position, to a point, or to
 * fit bounds (the SDK's zoom is the Mapbox zoom plus one, as MPProjection reads it). Listeners hear FINISHED when
 * an animated move is done.
 */
internal class CameraOperator(
    private val mapboxMap: MapboxMap,
    private val mapView: MapView,
    private val mapProvider: MapProvider,
) : MPICameraOperator {

    /**
     * For example, SDK zoom 18 becomes Mapbox zoom 17, while tilt and bearing pass through
     * unchanged as pitch and bearing.
     */
    private fun options(position: MPCameraPosition): CameraOptions = CameraOptions.Builder()
        .center(position.target.toPoint())
        .zoom(position.zoom.toDouble() - 1)
        .pitch(position.tilt.toDouble())
        .bearing(position.bearing.toDouble())
        .build()

    /**
     * Only the center is set, so setCamera and flyTo keep the current zoom, pitch and bearing.
     */
    private fun options(target: MPLatLng): CameraOptions = CameraOptions.Builder().center(target.toPoint()).build()

    /**
     * The same padding goes on all four sides, so 40 gives EdgeInsets(40, 40, 40, 40) around the
     * south-west and north-east corners.
     */
    private fun fit(bounds: MPLatLngBounds, padding: Int, result: (CameraOptions) -> Unit) {
        val p = padding.toDouble()
        mapboxMap.cameraForCoordinates(
            listOf(bounds.southWest.toPoint(), bounds.northEast.toPoint()),
            CameraOptions.Builder().build(), EdgeInsets(p, p, p, p), null, null, result,
        )
    }

    private fun animate(options: CameraOptions, durationMs: Int?, listener: MPCameraEventListener?) {
        // A null duration stays null in the builder, so flyTo uses its own default length.
        val animation = MapAnimationOptions.Builder().duration(durationMs?.toLong()).build()
        // With no listener, no animator listener is attached. Android calls onAnimationEnd after a
        // cancel as well, so FINISHED is sent in both cases.
        mapboxMap.flyTo(options, animation, listener?.let { l ->
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    l.onCameraEvent(MPCameraEvent.FINISHED)
                }
            }
        })
    }

    override fun moveCamera(position: MPCameraPosition) = mapboxMap.setCamera(options(position))

    override fun animateCamera(position: MPCameraPosition, listener: MPCameraEventListener?) =
        animate(options(position), null, listener)

    override fun animateCamera(position: MPCameraPosition, durationMs: Int, listener: MPCameraEventListener?) =
        animate(options(position), durationMs, listener)

    override fun moveCamera(bounds: MPLatLngBounds, padding: Int) = fit(bounds, padding) { mapboxMap.setCamera(it) }

    override fun animateCamera(bounds: MPLatLngBounds, padding: Int) = fit(bounds, padding) { animate(it, null, null) }

    /**
     * This overload has no padding, so the bounds are fitted with padding 0, and the int is used
     * only as the duration.
     */
    override fun animateCamera(bounds: MPLatLngBounds, durationMs: Int, listener: MPCameraEventListener?) =
        fit(bounds, 0) { animate(it, durationMs, listener) }

    override fun animateCamera(bounds: MPLatLngBounds, padding: Int, durationMs: Int, listener: MPCameraEventListener?) =
        fit(bounds, padding) { animate(it, durationMs, listener) }

    override fun moveCamera(target: MPLatLng) = mapboxMap.setCamera(options(target))

    override fun animateCamera(target: MPLatLng) = animate(options(target), null, null)

    override fun animateCamera(target: MPLatLng, listener: MPCameraEventListener?) = animate(options(target), null, listener)

    /**
     * Here the padding goes into the camera options instead of a fit. It insets the area the
     * center is placed in while the zoom stays as it is.
     */
    override fun animateCamera(target: MPLatLng, padding: Int, listener: MPCameraEventListener?) {
        val p = padding.toDouble()
        animate(CameraOptions.Builder().center(target.toPoint()).padding(EdgeInsets(p, p, p, p)).build(), null, listener)
    }

    override fun getCameraPosition(): MPCameraPosition {
        val state = mapboxMap.cameraState
        // The inverse of options(): Mapbox zoom 17 reads back as 18.
        return MPCameraPosition(state.center.toMPLatLng(), state.zoom.toFloat() + 1, state.pitch.toFloat(), state.bearing.toFloat())
    }

    override fun getMapViewHeight(): Int = mapView.height

    override fun getMapViewWidth(): Int = mapView.width

    /**
     * Each call wraps the map and view in a new projection object.
     */
    override fun getProjection(): MPIProjection = MPProjection(mapboxMap, mapView)
}
