package com.quadarix.mapbox.internal

import com.mapbox.geojson.Feature
import com.quadarix.mapbox.MPPointAnnotation
import kotlin.jvm.internal.Ref

/**
 * Handle a click on a marker: a route stop, the route's start or end marker, or any other marker,
 * which is passed to the marker click listener as an [MPPointAnnotation].
 * Returns [Unit] or the listener's result when a handler was present, otherwise null.
 */
internal suspend fun markerClickSuspend(
    idRef: Ref.ObjectRef<String>,
    provider: MapProvider,
    featureRef: Ref.ObjectRef<Feature>,
): Any? {
    // Throws if no marker id was supplied.
    val markerId = idRef.element!!

    // Any id containing "stopId" is treated as a route stop, even if it also matches the start or
    // end marker id.
    if (markerId.contains("stopId")) {
        // Without a route renderer the click falls through to the null return and no other branch
        // is tried.
        provider.routeRenderer?.let {
            it.stopClicked(featureRef.element)
            return Unit
        }
    } else if (markerId == provider.startMarkerId) {
        provider.routeRenderer?.let {
            it.onStartMarkerClick()
            return Unit
        }
    } else if (markerId == provider.endMarkerId) {
        provider.routeRenderer?.let {
            it.onEndMarkerClick()
            return Unit
        }
    } else {
        // Throws if the map renderer or its current feature collection is null.
        val annotation = MPPointAnnotation(
            provider.mapRenderer?.mCurrentFeatureCollection!!,
            idRef.element!!,
        )
        provider.onMarkerClickListener?.let { return it.onMarkerClick(annotation) }
    }
    return null
}
