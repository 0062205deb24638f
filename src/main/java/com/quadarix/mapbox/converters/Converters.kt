package com.quadarix.mapbox.converters

import com.mapbox.geojson.Point
import com.mapbox.maps.CoordinateBounds
import com.quadarix.core.models.MPLatLngBounds
import com.quadarix.core.MPPoint
import com.quadarix.core.models.MPLatLng

/** GeoJSON points are (longitude, latitude); the SDK's coordinates are (latitude, longitude). */
fun MPLatLng.toPoint(): Point = Point.fromLngLat(lng, lat)

fun MPPoint.toPoint(): Point = Point.fromLngLat(lng, lat)

fun Point.toMPLatLng(): MPLatLng = MPLatLng(latitude(), longitude())

/** The SDK's bounds as Mapbox's coordinate bounds (south-west, north-east). */
object CoordinateBoundsConverter {
    fun toCoordinateBounds(bounds: MPLatLngBounds): CoordinateBounds =
        CoordinateBounds(bounds.southWest.toPoint(), bounds.northEast.toPoint())
}
