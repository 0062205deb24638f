/*
 * Computes map zoom levels that fit a bounds or a circle into a given size in dp. boundsZoom
 * measures the great-circle diagonal of the bounds and passes half of it, as a radius, to
 * zoomForCircle. zoomForCircle places four points around the center with computeDestinationPoint,
 * takes their bounds, and picks the zoom from the resulting latitude and longitude spans.
 */
package geomap

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal fun LatLngBounds.boundsZoom(minWidthDp: Float, minHeightDp: Float, cornerRadius: Number): Float {
    val swlat = southwest.latitude
    val swlng = southwest.longitude
    val nelat = northeast.latitude
    val nelng = northeast.longitude
    // hsin holds the latitude difference and vsin the longitude difference, both in radians, and
    // they feed the haversine formula below.
    val (hsin, vsin) = Math.toRadians(swlat - nelat) to Math.toRadians(swlng - nelng)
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
    // The four points sit at bearings 90° apart, starting from cornerRadius. For example, a
    // cornerRadius of 45 gives bearings 45, 135, 225 and 315.
    val bounds = LatLngBounds.Builder()
        .include(computeDestinationPoint(this, radius, corner))
        .include(computeDestinationPoint(this, radius, (corner + 90) % 360))
        .include(computeDestinationPoint(this, radius, (corner + 180) % 360))
        .include(computeDestinationPoint(this, radius, (corner + 270) % 360))
        .build()
    val nelat = bounds.northeast.latitude
    val nelng = bounds.northeast.longitude
    val swlat = bounds.southwest.latitude
    val swlng = bounds.southwest.longitude

    val zoneSize = 256f
    // A world tile is 256 units wide. For example, a 1° latitude span and a 512 dp height give
    // log2(180 × 512 / 256) = log2(360) ≈ 8.49.
    val latZoom = log2(180.0 / abs(nelat - swlat) * minHeightDp / zoneSize)
    val lngZoom = log2(360.0 / abs(nelng - swlng) * minWidthDp / zoneSize)

    // Taking the smaller zoom makes both the height and the width fit. A radius of zero puts all
    // four points on the center, so both spans are 0 and both divisions give infinity.
    return min(latZoom, lngZoom).toFloat()
}

/**
 * Returns the point reached by travelling distance metres on a sphere of radius EARTH_RADIUS_M
 * from the start point along bearing degrees.
 */
internal fun computeDestinationPoint(from: LatLng, distance: Double, bearing: Double): LatLng {
    val angular = distance / EARTH_RADIUS_M
    val brng = Math.toRadians(bearing)
    val lat1 = Math.toRadians(from.latitude)
    val lng1 = Math.toRadians(from.longitude)
    val cosA = cos(angular)
    val sinA = sin(angular)
    val sinLat1 = sin(lat1)
    val sinACosLat1 = sinA * cos(lat1)
    val sinLat2 = cos(brng) * sinACosLat1 + cosA * sinLat1
    val lng2 = lng1 + atan2(sin(brng) * sinACosLat1, cosA - sinLat1 * sinLat2)
    return LatLng(Math.toDegrees(asin(sinLat2)), Math.toDegrees(lng2))
}

private const val EARTH_RADIUS_M = 6.371009E6

/**
 * The smallest bounds holding every position, or null for none.
 */
fun List<LatLng>.toLatLngBounds(): LatLngBounds? =
    if (isEmpty()) null else LatLngBounds.Builder().apply { forEach { include(it) } }.build()
