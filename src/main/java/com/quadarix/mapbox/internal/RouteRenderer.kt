/*
 * Draws a route on a Mapbox style as two line layers, each fed by its own GeoJSON source: a static
 * line holding the whole route and an animated line that grows along it. apply stores the points,
 * colours and widths, creates or updates the sources and layers, pushes the full line and the
 * markers, and may start a ValueAnimator. Each animator update builds a partial polyline on the IO
 * dispatcher and writes it back on the main dispatcher. A frame counter shared by
 * onAnimationUpdate and clear drops frames that finish out of order or after clearing. moveCamera
 * fits the camera to a set of points, with a bearing chosen by fit mode and a configured zoom
 * limit.
 */
package com.quadarix.mapbox.internal

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.animation.AccelerateDecelerateInterpolator
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.extension.style.layers.addPersistentLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import com.mapbox.maps.extension.style.sources.getSourceAs
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.flyTo
import com.quadarix.core.MPCameraViewFitMode
import com.quadarix.core.MPFastSphericalUtils
import com.quadarix.core.MPIRouteRenderer
import com.quadarix.core.MPPoint
import com.quadarix.core.MPStopModel
import com.quadarix.core.QuadaRix
import com.quadarix.mapbox.converters.toPoint
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * RouteRenderer serves as the main facade for rendering routes, markers, and camera
 * positions on a Mapbox Map.
 */
internal class RouteRenderer(
    private val mapProvider: MapProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : MPIRouteRenderer, ValueAnimator.AnimatorUpdateListener {

    /**
     * Set through setOnRouteMarkerClickedListener; while it is null, marker and stop clicks are
     * dropped.
     */
    private var markerClickListener: MPIRouteRenderer.MPOnRouteMarkerClickedListener? = null
    /**
     * Read by every animation frame, which copies it before measuring, so a later apply swaps the
     * reference without changing a frame already running.
     */
    private var routePoints: List<MPPoint> = ArrayList()
    private var primaryColor: Int = Color.BLUE
    private var secondaryColor: Int = Color.MAGENTA
    private var foregroundWidth: Int = 0
    private var animated: Boolean = true
    /**
     * One animator is reused across apply calls. Its value, from 0 to 1, is the fraction of the
     * route length that the animated line covers.
     */
    private var animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    private var animationDuration: Long = 1000
    private var backgroundWidth: Int = 0
    /**
     * Incremented once per animation frame and once per clear, giving each frame an increasing
     * number.
     */
    private var frameSeq: Long = 0
    /**
     * Highest sequence number applied to the map; a frame whose number is not above it is
     * discarded.
     */
    private var drawnSeq: Long = 0

    override fun apply(
        points: List<MPPoint>,
        primaryColor: Int,
        secondaryColor: Int,
        bgWidth: Int,
        fgWidth: Int,
        animated: Boolean,
        repeat: Boolean,
        animationDuration: Long,
        startViewModel: MPStopModel?,
        endViewModel: MPStopModel?,
        stopIcons: List<MPStopModel>?,
    ) {
        this.routePoints = points
        this.primaryColor = primaryColor
        this.secondaryColor = secondaryColor
        this.animated = animated
        this.animationDuration = animationDuration
        this.backgroundWidth = bgWidth
        this.foregroundWidth = fgWidth
        // Must run before the source lookup below, because on a fresh style the static source does
        // not exist yet and the null-safe feature call would silently do nothing.
        ensureRouteLayers()
        val polyPoints = points.map { it.latLng.toPoint() }
        (mapProvider.getStyle()?.getSource("ROUTE_STATIC_POLYLINE_GEOJSON_SOURCE") as GeoJsonSource?)
            ?.feature(
                Feature.fromGeometry(LineString.fromLngLats(polyPoints)),
                ""
            )
        mapProvider.addRouteMarkers(startViewModel, endViewModel, stopIcons)
        // When this is false, only the static line and the markers are updated, and the animator
        // is not touched.
        if (this.animated) {
            this.foregroundWidth = fgWidth
            // One sweep from 0 to 1 takes animationDuration ms.
            animator.duration = animationDuration
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener(this)
            // With repeat the sweep restarts from 0 forever; otherwise it runs once and stops at
            // 1.
            if (repeat) {
                animator.repeatMode = ValueAnimator.RESTART
                animator.repeatCount = ValueAnimator.INFINITE
            } else {
                animator.repeatCount = 0
            }
            // Android animators deliver updates on the thread that starts them, which needs a
            // Looper, so start is posted to the main dispatcher.
            CoroutineScope(mainDispatcher).launch {
                animator.start()
            }
        }
    }

    override fun clear() {
        // Removing the listener stops frames from reaching this class; apply adds it again.
        animator.removeAllUpdateListeners()
        animator.cancel()
        // Raising drawnSeq to the newest number makes every frame still being computed fail its
        // check, so none can redraw after the clear.
        drawnSeq = ++frameSeq
        mapProvider.getStyle()?.getSourceAs<GeoJsonSource>("ROUTE_ANIMATED_POLYLINE_GEOJSON_SOURCE")
            ?.data("")
        mapProvider.getStyle()?.getSourceAs<GeoJsonSource>("ROUTE_STATIC_POLYLINE_GEOJSON_SOURCE")
            ?.data("")
        mapProvider.getStyle()?.getLayerAs<LineLayer>("animatedRouteLayer")
            ?.visibility(Visibility.NONE)
        // Passing all nulls removes the start, end and stop markers.
        mapProvider.addRouteMarkers(null, null, null)
    }

    override fun moveCamera(
        points: List<MPPoint>,
        animate: Boolean,
        durationMs: Int,
        tilt: Float,
        fitMode: MPCameraViewFitMode,
        top: Int,
        bottom: Int,
        start: Int,
        end: Int,
    ) {
        // With an empty list the southwest corner stays at positive infinity and the northeast
        // corner at negative infinity, because boundsOf never narrows them.
        val bounds = boundsOf(points.map { Point.fromLngLat(it.lng, it.lat) })
        // The current camera bearing is kept when there are fewer than two points, since no
        // direction can be derived.
        var bearing = mapProvider.getMap()?.cameraState?.bearing
        if (points.size > 1) {
            val spherical = MPFastSphericalUtils(points.first().lat)
            val firstModel = points.first()
            // First point more than one metre away from the start, falling back to the second point
            val secondModel = points.firstOrNull { spherical.distance(firstModel.latLng, it.latLng) > 1.0 }
                ?: points[1]
            val lastModel = points.last()
            // FIRST_STEP_ALIGNED turns the map along the first movement, START_TO_END_ALIGNED
            // along the straight chord from first to last point, and NORTH_ALIGNED sets the
            // bearing to 0.
            bearing = when (fitMode) {
                MPCameraViewFitMode.FIRST_STEP_ALIGNED -> spherical.bearing(firstModel.latLng,
                    secondModel.latLng)
                MPCameraViewFitMode.START_TO_END_ALIGNED -> spherical.bearing(firstModel.latLng,
                    lastModel.latLng)
                MPCameraViewFitMode.NORTH_ALIGNED -> 0.0
                // This early return happens only when there are two or more points; a single point
                // still moves the camera with the current bearing.
                MPCameraViewFitMode.NONE -> return // Do nothing when fitMode is NONE
            }
        }
        // EdgeInsets takes top, left, bottom, right, so start becomes the left inset and end the
        // right one.
        val padding =
            EdgeInsets(
                top.toDouble(),
                start.toDouble(),
                bottom.toDouble(),
                end.toDouble()
            )
        // A null or non-positive limit leaves the bounds unchanged inside getZoomAdjustedBounds.
        val automatedZoomLimit = QuadaRix.getSolution()?.config?.automatedZoomLimit
        // The camera is computed asynchronously and the callback applies it either with flyTo for
        // durationMs or at once with setCamera.
        mapProvider.getMap()?.cameraForCoordinates(
            coordinates = cornerPoints(
                bounds.getZoomAdjustedBounds(
                    maxZoom = automatedZoomLimit,
                    mapViewHeight = mapProvider.mapView.height,
                    mapViewWidth = mapProvider.mapView.width,
                    density = mapProvider.mapView.context.resources.displayMetrics.density
                )
            ),
            camera = CameraOptions.Builder()
                .bearing(bearing)
                .build(),
            coordinatesPadding = padding,
            maxZoom = null,
            offset = null
        ) { camera ->
            if (animate) {
                mapProvider.getMap()?.flyTo(
                    cameraOptions = camera,
                    animationOptions = MapAnimationOptions.Builder()
                        .duration(durationMs.toLong())
                        .build()
                )
            } else {
                mapProvider.getMap()?.setCamera(camera)
            }
        }
    }

    /**
     * The sequence number is taken on the animator thread before the work moves off it, so the
     * numbers follow frame order even if background jobs finish in another order.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val seq = ++frameSeq
        val percentage = animation.animatedValue as Float
        CoroutineScope(ioDispatcher).launch {
            val pointsList = arrayListOf<Point>()
            var prevLoc: MPPoint? = null
            val routePoints = ArrayList(this@RouteRenderer.routePoints)
            // First pass: the total length of the route, summing each segment measured with
            // distanceTo.
            var totalPath = 0.0
            for (point in routePoints) {
                prevLoc?.let { totalPath += it.distanceTo(point) }
                prevLoc = point
            }
            // Example: segments A–B of 100 and B–C of 50 give totalPath 150; at percentage 0.4,
            // maxDistance is 60.
            val maxDistance = totalPath * percentage
            prevLoc = null
            var fromDistance = 0.0
            var toDistance: Double
            var toPoint: MPPoint
            for (index in 0 until routePoints.size) {
                val point = routePoints[index]
                // The first point is always added. At percentage 1 every point is added, with no
                // cut.
                if (index != 0 && percentage != 1f) {
                    toPoint = routePoints[index - 1]
                    toDistance = toPoint.distanceTo(point) + fromDistance
                    // Continuing the example, at B toDistance is 100, which exceeds 60, so a point
                    // 60 m from A toward B is added and the line becomes [A, P].
                    if (toDistance > maxDistance) {
                        // Cut the last segment where the animated distance ends
                        pointsList.add(
                            offsetPoint(Point.fromLngLat(toPoint.lng, toPoint.lat),
                                maxDistance - fromDistance,
                                toPoint.angleBetween(point))
                        )
                        break
                    }
                    pointsList.add(Point.fromLngLat(point.lng, point.lat))
                    fromDistance = toDistance
                } else {
                    pointsList.add(Point.fromLngLat(point.lng, point.lat))
                }
            }
            // Writing to the style happens on the main dispatcher, and the check below drops
            // frames older than one already drawn or older than a clear.
            withContext(mainDispatcher) {
                if (seq <= drawnSeq) return@withContext
                drawnSeq = seq
                mapProvider.getStyle()?.getSourceAs<GeoJsonSource>("ROUTE_ANIMATED_POLYLINE_GEOJSON_SOURCE")
                    ?.feature(
                        Feature.fromGeometry(LineString.fromLngLats(pointsList)),
                        ""
                    )
            }
        }
    }

    /**
     * Creates a new point a given distance at a given heading from a given location.
     *
     * @param from the given location
     * @param dist the distance
     * @param head the heading
     */
    private fun offsetPoint(from: Point, dist: Double, head: Double): Point {
        // Dividing metres by 6378137, the Earth's equatorial radius in metres, gives the distance
        // as an angle in radians on a sphere.
        val angularDistance = dist / 6378137
        val headingInRadians = Math.toRadians(head)

        val fromLat = Math.toRadians(from.latitude())
        val fromLng = Math.toRadians(from.longitude())

        val cosDistance = cos(angularDistance)
        val sinDistance = sin(angularDistance)
        val sinFromLat = sin(fromLat)
        val cosFromLat = cos(fromLat)

        // Spherical destination formula: the sine of the new latitude comes from the start
        // latitude, the angular distance and the heading.
        val sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * cos(headingInRadians)
        val dLng = atan2(
            sinDistance * cosFromLat * sin(headingInRadians),
            cosDistance - sinFromLat * sinLat
        )

        // The longitude is not wrapped, so a result past the antimeridian can be outside -180 to
        // 180.
        return Point.fromLngLat(Math.toDegrees(fromLng + dLng), Math.toDegrees(asin(sinLat)))
    }

    /**
     * Scans the points once for the smallest and largest latitude and longitude, giving the
     * southwest and northeast corners.
     */
    private fun boundsOf(points: List<Point>): CoordinateBounds {
        var swLat = Double.POSITIVE_INFINITY
        var swLng = Double.POSITIVE_INFINITY
        var neLat = Double.NEGATIVE_INFINITY
        var neLng = Double.NEGATIVE_INFINITY
        for (point in points) {
            if (swLat > point.latitude()) swLat = point.latitude()
            if (swLng > point.longitude()) swLng = point.longitude()
            if (neLat < point.latitude()) neLat = point.latitude()
            if (neLng < point.longitude()) neLng = point.longitude()
        }
        return CoordinateBounds(Point.fromLngLat(swLng, swLat), Point.fromLngLat(neLng, neLat))
    }

    /**
     * Converts a CoordinateBounds instance into a zoom level using the dimensions of a MapView.
     *
     * @param bounds the desired map coordinate bounds
     * @param mapViewHeight the height of the map view in pixels
     * @param mapViewWidth  the width of the map view in pixels
     * @return the zoom
     */
    private fun zoomForBounds(
        bounds: CoordinateBounds,
        mapViewHeight: Int,
        mapViewWidth: Int,
    ): Double {
        // Zoom z shows tileSize·2^z pixels for 360 degrees, so the level that fits a span is
        // log2(viewPixels·360 / span / tileSize).
        val latDiff = bounds.northeast.latitude() - bounds.southwest.latitude()
        val lngDiff = bounds.northeast.longitude() - bounds.southwest.longitude()
        val centerLng = bounds.center().longitude()
        val centerLat = bounds.center().latitude()
        val tileSize = 512.0
        // The latitude span is divided by the cosine of the centre latitude before taking log2.
        val latZoom = log2(mapViewHeight * 360 / latDiff / tileSize / cos(Math.toRadians(centerLat)))
        // Example: width 512 and lngDiff 360 give log2(1) = 0. A span of 0, as with one point,
        // gives infinite zoom.
        val lngZoom = log2(mapViewWidth * 360 / lngDiff / tileSize)
        // The smaller of the two levels is taken so that both spans fit in the view.
        return min(latZoom, lngZoom)
    }

    /**
     * Converts a zoom level into a CoordinateBounds instance using the dimensions of a MapView.
     *
     * @param bounds        the bounds whose center is used
     * @param maxZoom       the desired zoom level
     * @param mapViewHeight the height of the map view in pixels
     * @param mapViewWidth  the width of the map view in pixels
     * @param tileSize      the tile size in pixels
     * @return its complement coordinate bounds
     */
    private fun zoomedBounds(
        bounds: CoordinateBounds,
        maxZoom: Double,
        mapViewHeight: Int,
        mapViewWidth: Int,
        tileSize: Int = 512,
    ): CoordinateBounds {
        val center = bounds.center()
        // 2^maxZoom scales the world width in pixels to zoom·tileSize.
        val zoom = 2.0.pow(maxZoom)
        val earthCircumference = 40075016.68557849
        val mercatorX = earthCircumference
        val mercatorY = earthCircumference * cos(Math.toRadians(center.latitude()))
        val normalizedX = mercatorX / (zoom * tileSize)
        val normalizedY = mercatorY / (zoom * tileSize)
        // The two uses of earthCircumference cancel, so lngRadius = width·360 / (2^z·tileSize) /
        // 2. Example: width 400, z 15, tile 512 gives about 0.0043 degrees.
        val lngRadius = (mapViewWidth * normalizedX / earthCircumference * 360) / 2
        // The latitude half-span carries a cos(centre latitude) factor from mercatorY.
        val latRadius = (mapViewHeight * normalizedY / earthCircumference * 360) / 2
        return CoordinateBounds(
            Point.fromLngLat(center.longitude() - lngRadius, center.latitude() - latRadius),
            Point.fromLngLat(center.longitude() + lngRadius, center.latitude() + latRadius),
        )
    }

    private fun ensureRouteLayers() {
        // Without a style nothing is created, and apply's later lookups find nothing.
        mapProvider.getStyle()?.let { style ->
            if (style.getSource("ROUTE_STATIC_POLYLINE_GEOJSON_SOURCE") == null) {
                GeoJsonSource.Builder("ROUTE_STATIC_POLYLINE_GEOJSON_SOURCE")
                    .build()
                    .also {
                        style.addSource(it)
                    }
            }
            // Persistent layers survive style reloads. The static layer is placed above
            // "flatLabelLayer".
            if (style.getLayer("staticRouteLayer") == null) {
                LineLayer("staticRouteLayer",
                    "ROUTE_STATIC_POLYLINE_GEOJSON_SOURCE")
                    .lineColor(primaryColor)
                    .lineWidth(backgroundWidth.toDouble())
                    .lineCap(LineCap.ROUND)
                    .lineJoin(LineJoin.ROUND)
                    .also {
                        style.addPersistentLayer(
                            it,
                            LayerPosition("flatLabelLayer", null, null)
                        )
                    }
            } else {
                (style.getLayer("staticRouteLayer") as LineLayer?)
                    ?.also {
                        // An existing layer gets its colour and width updated. Its cap and join
                        // stay as first created.
                        it.lineColor(primaryColor)
                        it.lineWidth(backgroundWidth.toDouble())
                    }
            }
            if (style.getSource("ROUTE_ANIMATED_POLYLINE_GEOJSON_SOURCE") == null) {
                GeoJsonSource.Builder("ROUTE_ANIMATED_POLYLINE_GEOJSON_SOURCE")
                    .build()
                    .also {
                        style.addSource(it)
                    }
            }
            // The animated layer goes above the static layer, so the foreground line draws over
            // the background one.
            if (style.getLayer("animatedRouteLayer") == null) {
                LineLayer("animatedRouteLayer",
                    "ROUTE_ANIMATED_POLYLINE_GEOJSON_SOURCE")
                    .lineColor(secondaryColor)
                    .lineWidth(foregroundWidth.toDouble())
                    .lineCap(LineCap.ROUND)
                    .lineJoin(LineJoin.ROUND)
                    .also {
                        it.visibility(Visibility.VISIBLE)
                        style.addPersistentLayer(
                            it,
                            LayerPosition("staticRouteLayer", null,
                                null)
                        )
                    }
            } else {
                (style.getLayer("animatedRouteLayer") as LineLayer?)
                    ?.also {
                        it.lineColor(secondaryColor)
                        it.lineWidth(foregroundWidth.toDouble())
                        // Visibility is set again because clear hides this layer.
                        it.visibility(Visibility.VISIBLE)
                    }
            }
        }
    }

    /**
     * The two opposite corners are enough for cameraForCoordinates to fit the whole box.
     */
    private fun cornerPoints(bounds: CoordinateBounds): List<Point> {
        return listOf(bounds.southwest, bounds.northeast)
    }

    /**
     * Pixel sizes are divided by density, so the zoom calculations use density-independent pixels.
     */
    fun CoordinateBounds.getZoomAdjustedBounds(
        maxZoom: Double?,
        mapViewHeight: Int,
        mapViewWidth: Int,
        density: Float,
    ): CoordinateBounds {
        // A missing or non-positive limit returns the bounds unchanged.
        if (maxZoom == null || maxZoom <= 0.0) return this
        val zoom = maxZoom - 1
        val calculatedZoom = zoomForBounds(this, (mapViewHeight / density).toInt(), (mapViewWidth / density).toInt())
        // When the route already fits below the limit, its own bounds are kept. Otherwise they are
        // swapped for a box with the same centre sized for one level below the limit; for example,
        // a limit of 18 gives bounds for zoom 17.
        return if (calculatedZoom < maxZoom) {
            this
        } else {
            zoomedBounds(this, zoom, (mapViewHeight / density).toInt(), (mapViewWidth / density).toInt())
        }
    }

    /**
     * Sends the fixed "START_MARKER" id to the listener.
     */
    fun onStartMarkerClick() {
        markerClickListener?.onRouteMarkerClicked("START_MARKER")
    }

    /**
     * Sends the fixed "END_MARKER" id to the listener.
     */
    fun onEndMarkerClick() {
        markerClickListener?.onRouteMarkerClicked("END_MARKER")
    }

    /**
     * Only features with a numeric "legIndex" property reach the listener, truncated to an Int;
     * others are ignored.
     */
    fun stopClicked(feature: Feature?) {
        feature
            ?.getNumberProperty("legIndex")
            ?.toInt()
            ?.let {
                markerClickListener?.onStopClicked(it)
            }
    }

    override fun setOnRouteMarkerClickedListener(listener: MPIRouteRenderer.MPOnRouteMarkerClickedListener?) {
        this.markerClickListener = listener
    }

    override fun setRouteStops(stops: List<MPStopModel>) {
        // Only stop markers are passed; the start and end markers are given as null.
        mapProvider.addRouteMarkers(null, null, stops)
    }
}
