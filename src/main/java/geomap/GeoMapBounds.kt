package geomap

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import app.geo.sentryutils.GeoAndSentryUtils
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Uses the haversine formula for the SW-to-NE diagonal. For example, bounds from (0,0) to (1,1)
 * give about 157 km, so the circle radius is about 78.6 km.
 */
internal fun LatLngBounds.boundsZoom(minWidthDp: Float, minHeightDp: Float, cornerRadius: Number): Float {
    val swlat = southwest.latitude
    val swlng = southwest.longitude
    val nelat = northeast.latitude
    val nelng = northeast.longitude
    val (hsin, vsin) = Math.toRadians(swlat - nelat) to Math.toRadians(swlng - nelng)
    // Mean Earth radius in meters.
    val mRadius = 6_371_009.0
    val cornerMeters = 2 * mRadius * asin(sqrt(
        sin(hsin * 0.5).pow(2) + sin(vsin * 0.5).pow(2) * cos(Math.toRadians(swlat)) * cos(Math.toRadians(nelat))
    ))

    // Half the diagonal: the distance from the center to a corner
    return center.zoomForCircle(minWidthDp, minHeightDp, cornerMeters / 2, cornerRadius)
}

internal fun LatLng.zoomForCircle(minWidthDp: Float, minHeightDp: Float, radiusInMeters: Number, cornerRadius: Number): Float {
    val radius = radiusInMeters.toDouble()
    val corner = cornerRadius.toDouble()
    // Four offsets whose angles are 90 degrees apart, wrapped into 0..360. A corner of 45 gives
    // 45, 135, 225 and 315.
    val bounds = LatLngBounds.Builder()
        .include(GeoAndSentryUtils.computeOffset(this, radius, corner))
        .include(GeoAndSentryUtils.computeOffset(this, radius, (corner + 90) % 360))
        .include(GeoAndSentryUtils.computeOffset(this, radius, (corner + 180) % 360))
        .include(GeoAndSentryUtils.computeOffset(this, radius, (corner + 270) % 360))
        .build()
    val nelat = bounds.northeast.latitude
    val nelng = bounds.northeast.longitude
    val swlat = bounds.southwest.latitude
    val swlng = bounds.southwest.longitude

    // At zoom 0 the world is 256 units wide. For example, a span of 1.40625 degrees shown in 256
    // dp gives log2(256) = 8.
    val zoneSize = 256f
    val latZoom = log2(180.0 / abs(nelat - swlat) * minHeightDp / zoneSize)
    val lngZoom = log2(360.0 / abs(nelng - swlng) * minWidthDp / zoneSize)

    // The smaller zoom makes both spans fit. A zero span divides by zero and gives an infinite
    // zoom.
    return min(latZoom, lngZoom).toFloat()
}
