package com.quadarix.mapbox.converters

import com.mapbox.geojson.Point
import com.quadarix.core.MPPoint
import com.quadarix.core.models.MPLatLng

/** GeoJSON points are (longitude, latitude); the SDK's coordinates are (latitude, longitude). */
fun MPLatLng.toPoint(): Point = Point.fromLngLat(lng, lat)

fun MPPoint.toPoint(): Point = Point.fromLngLat(lng, lat)

fun Point.toMPLatLng(): MPLatLng = MPLatLng(latitude(), longitude())
