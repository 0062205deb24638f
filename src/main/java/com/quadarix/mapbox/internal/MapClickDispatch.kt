package com.quadarix.mapbox.internal

import com.mapbox.geojson.Point
import com.quadarix.mapbox.converters.toMPLatLng

/**
 * Dispatch a Mapbox map click to the consumer's
 * [MapProvider.onMapClickListener], converting the point to an MPLatLng.
 * Returns [Unit] when the listener was called, otherwise null.
 */
internal suspend fun mapClickDispatch(
    provider: MapProvider,
    point: Point,
): Any? {
    // The point is converted only when a listener is set; with none, null is returned.
    provider.onMapClickListener?.let { listener ->
        listener.onMapClick(point.toMPLatLng())
        return Unit
    }
    return null
}
