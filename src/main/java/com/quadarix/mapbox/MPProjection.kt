/*
 * Converts between screen pixels and geographic coordinates for a Mapbox map, through the core
 * projection interface. The zoom values and the visible region are captured once, when the object
 * is constructed, so an instance is a snapshot of the camera at that moment and does not follow
 * later camera moves. Both conversion methods run the Mapbox query on the main thread and block
 * the caller when it is on another thread.
 */
package com.quadarix.mapbox

import android.graphics.Point
import android.os.Looper
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import com.quadarix.core.MPIProjection
import com.quadarix.core.models.MPLatLng
import com.quadarix.core.models.MPLatLngBounds
import com.quadarix.core.models.MPVisibleRegion
import com.quadarix.mapbox.converters.toMPLatLng
import com.quadarix.mapbox.converters.toPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class MPProjection(mMap: MapboxMap, mMapView: MapView) : MPIProjection {
    private val mapboxMap: MapboxMap = mMap
    private val mapView: MapView = mMapView

    /**
     * The core zoom is one level above the native Mapbox zoom, so a native zoom of 16.0 is
     * reported as 17.0.
     */
    override val zoom: Float = mMap.cameraState.zoom.toFloat() +1
    override val nativeZoom: Float = mMap.cameraState.zoom.toFloat()
    private val maxZoom: Float = mMap.getBounds().maxZoom.toFloat()


    override val visibleRegion: MPVisibleRegion

    /**
     * This init block must stay below the mapboxMap and mapView declarations, because
     * computeVisibleRegion reads them and Kotlin runs initializers in source order.
     */
    init {
        this.visibleRegion = computeVisibleRegion()
    }

    private fun computeVisibleRegion(): MPVisibleRegion {
        // Screen y grows downward, so the "near" corners use y = height, the bottom edge of the view.
        val nearLeft = fromScreenLocation(Point(0, mapView.height))
        val nearRight = fromScreenLocation(Point(mapView.width, mapView.height))
        val farLeft = fromScreenLocation(Point(0, 0))
        val farRight = fromScreenLocation(Point(mapView.width, 0))
        val bounds = boundsOf(nearLeft, nearRight, farLeft, farRight)
        return MPVisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds)
    }


    override fun fromScreenLocation(screenPoint: Point): MPLatLng {
        val screenCoord = ScreenCoordinate(screenPoint.x.toDouble(), screenPoint.y.toDouble())
        // Off the main thread, the map is queried on the main thread and this call waits for it
         val coordinate :com.mapbox.geojson.Point = if (Looper.getMainLooper().thread === Thread.currentThread()) {
             mapboxMap.coordinateForPixel(screenCoord)
         } else {
             runBlocking (Dispatchers.Main) {
                 mapboxMap.coordinateForPixel(screenCoord)
             }
         }
        return coordinate.toMPLatLng()
    }

    override fun toScreenLocation(latLng: MPLatLng): Point? {
        val mapboxPoint = latLng.toPoint()
        // Off the main thread, the map is queried on the main thread and this call waits for it
        val screenCoord:ScreenCoordinate? = if (Looper.getMainLooper().thread === Thread.currentThread()) {
            mapboxMap.pixelForCoordinate(mapboxPoint)
        } else {
            runBlocking (Dispatchers.Main) {
                mapboxMap.pixelForCoordinate(mapboxPoint)
            }
        }

        // A null result, or -1 on either axis, is treated as having no screen position and yields
        // null. Otherwise the pixel is truncated toward zero, so an x of 120.9 becomes 120.
        return if (screenCoord != null && screenCoord.x != -1.0 && screenCoord.y != -1.0) {
            Point(screenCoord.x.toInt(), screenCoord.y.toInt())
        } else {
            // no valid screen position
            null
        }
    }

    /**
     * Takes the largest and smallest latitude and longitude over the four corners, so the box
     * encloses every corner even when the view is rotated or tilted. For example, corner latitudes
     * of 10, 11, 12 and 13 give bounds from 10 to 13.
     */
    private fun boundsOf(nearLeft: MPLatLng, nearRight: MPLatLng, farLeft: MPLatLng, farRight: MPLatLng) : MPLatLngBounds {
        val northEast = MPLatLng(
            listOf(nearLeft.lat, nearRight.lat, farLeft.lat, farRight.lat).max(),
            listOf(nearLeft.lng, nearRight.lng, farLeft.lng, farRight.lng).max()
        )
        val southWest = MPLatLng(
            listOf(nearLeft.lat, nearRight.lat, farLeft.lat, farRight.lat).min(),
            listOf(nearLeft.lng, nearRight.lng, farLeft.lng, farRight.lng).min()
        )
        return MPLatLngBounds(northEast, southWest)
    }
}
