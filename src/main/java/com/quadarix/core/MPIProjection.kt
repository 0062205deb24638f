package com.quadarix.core

import android.graphics.Point
import com.quadarix.core.models.MPLatLng
import com.quadarix.core.models.MPVisibleRegion

/**
 * Converts between map coordinates and screen points for the current camera.
 */
interface MPIProjection {
    /** The SDK zoom (the renderer's zoom + 1). */
    val zoom: Float

    /** The renderer's own zoom. */
    val nativeZoom: Float

    val visibleRegion: MPVisibleRegion

    fun fromScreenLocation(screenPoint: Point): MPLatLng

    fun toScreenLocation(latLng: MPLatLng): Point?
}
