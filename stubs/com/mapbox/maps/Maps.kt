// Stand-in for the Mapbox SDK (com.mapbox.maps): MapView is a plain View, MapboxMap keeps the camera and style it
// is given, Style holds the layers, sources, images and properties set on it. Nothing is drawn.
package com.mapbox.maps

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import com.mapbox.bindgen.DataRef
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.None
import com.mapbox.bindgen.Value
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.viewannotation.ViewAnnotationManager

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class MapboxExperimental

data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double) : java.io.Serializable

data class ScreenCoordinate(val x: Double, val y: Double)

data class ScreenBox(val min: ScreenCoordinate, val max: ScreenCoordinate)

data class CoordinateBounds(val southwest: Point, val northeast: Point) {
  fun south() = southwest.latitude()
  fun west() = southwest.longitude()
  fun north() = northeast.latitude()
  fun center(): Point = Point.fromLngLat((west() + east()) / 2, (south() + north()) / 2)
  fun east() = northeast.longitude()
}

data class CameraState(val center: Point, val padding: EdgeInsets, val zoom: Double, val bearing: Double, val pitch: Double) : java.io.Serializable

class CameraOptions private constructor(
  val center: Point?, val padding: EdgeInsets?, val zoom: Double?, val bearing: Double?, val pitch: Double?,
) {
  class Builder {
    private var center: Point? = null
    private var padding: EdgeInsets? = null
    private var zoom: Double? = null
    private var bearing: Double? = null
    private var pitch: Double? = null
    fun center(center: Point?) = apply { this.center = center }
    fun padding(padding: EdgeInsets?) = apply { this.padding = padding }
    fun zoom(zoom: Double?) = apply { this.zoom = zoom }
    fun bearing(bearing: Double?) = apply { this.bearing = bearing }
    fun pitch(pitch: Double?) = apply { this.pitch = pitch }
    fun build() = CameraOptions(center, padding, zoom, bearing, pitch)
  }
}

class CameraBoundsOptions private constructor(val bounds: CoordinateBounds?, val maxZoom: Double?, val minZoom: Double?) {
  class Builder {
    private var bounds: CoordinateBounds? = null
    private var maxZoom: Double? = null
    private var minZoom: Double? = null
    fun bounds(bounds: CoordinateBounds?) = apply { this.bounds = bounds }
    fun maxZoom(maxZoom: Double?) = apply { this.maxZoom = maxZoom }
    fun minZoom(minZoom: Double?) = apply { this.minZoom = minZoom }
    fun build() = CameraBoundsOptions(bounds, maxZoom, minZoom)
  }
}

data class CameraBounds(val bounds: CoordinateBounds?, val maxZoom: Double, val minZoom: Double)

data class CameraChanged(val cameraState: CameraState, val timestamp: java.util.Date = java.util.Date())

fun interface CameraChangedCallback {
  fun run(cameraChanged: CameraChanged)
}

data class CameraChangedCoalesced(val cameraState: CameraState, val timestamp: java.util.Date = java.util.Date())

fun interface CameraChangedCoalescedCallback {
  fun run(cameraChangedCoalesced: CameraChangedCoalesced)
}

data class SourceDataLoaded(val sourceId: String, val dataId: String? = null, val loaded: Boolean? = null)

fun interface SourceDataLoadedCallback {
  fun run(sourceDataLoaded: SourceDataLoaded)
}

data class StyleImageRemoveUnused(val imageId: String)

fun interface StyleImageRemoveUnusedCallback {
  fun run(styleImageRemoveUnused: StyleImageRemoveUnused)
}

data class LayerPosition(val above: String?, val below: String?, val at: Int?)

class Image(val width: Int, val height: Int, val data: DataRef)

data class ImageStretches(val first: Float, val second: Float)

data class ImageContent(val left: Float, val top: Float, val right: Float, val bottom: Float)

data class StyleObjectInfo(val id: String, val type: String)

class RenderedQueryGeometry private constructor(val geometry: Any) {
  constructor(screenCoordinate: ScreenCoordinate) : this(screenCoordinate as Any)
  constructor(screenBox: ScreenBox) : this(screenBox as Any)
  constructor(shape: List<ScreenCoordinate>) : this(shape as Any)
}

class RenderedQueryOptions(val layerIds: List<String>?, val filter: Value?)

class QueriedFeature(val feature: Feature, val source: String, val sourceLayer: String?)

class QueriedRenderedFeature(val queriedFeature: QueriedFeature, val layers: List<String?>)

fun interface QueryRenderedFeaturesCallback {
  fun run(features: Expected<String, List<QueriedRenderedFeature>>)
}

object MapboxLogger {
  @JvmStatic fun logW(tag: String, message: String) { android.util.Log.w(tag, message) }
  @JvmStatic fun logE(tag: String, message: String) { android.util.Log.e(tag, message) }
  @JvmStatic fun logI(tag: String, message: String) { android.util.Log.i(tag, message) }
  @JvmStatic fun logD(tag: String, message: String) { android.util.Log.d(tag, message) }
}

class MapInitOptions @JvmOverloads constructor(
  val context: Context,
  val cameraOptions: CameraOptions? = null,
  val textureView: Boolean = false,
  val styleUri: String? = Style.STANDARD,
)

/** Holds the style's content as set; a style loads at once. */
class Style internal constructor(val styleURI: String) {
  fun interface OnStyleLoaded {
    fun onStyleLoaded(style: Style)
  }

  internal val layers = LinkedHashMap<String, HashMap<String, Value>>()
  internal val sources = LinkedHashMap<String, HashMap<String, Value>>()
  internal val images = HashMap<String, Image>()
  internal val bitmaps = HashMap<String, Bitmap>()
  internal val models = HashMap<String, String>()
  internal val importConfig = HashMap<String, HashMap<String, Value>>()
  internal val geoJsonFeatures = HashMap<String, MutableList<Feature>>()
  internal val lights = ArrayList<Value>()

  /**
   * Always true, and loadStyle hands over the new style at once on the calling thread, whereas the
   * SDK loads a style asynchronously and calls back once it has loaded.
   */
  fun isStyleLoaded(): Boolean = true

  val styleLayers: List<StyleObjectInfo> get() = layers.map { StyleObjectInfo(it.key, it.value["type"]?.getContents() as? String ?: "") }
  val styleSources: List<StyleObjectInfo> get() = sources.map { StyleObjectInfo(it.key, it.value["type"]?.getContents() as? String ?: "") }

  fun styleLayerExists(layerId: String) = layers.containsKey(layerId)
  fun styleSourceExists(sourceId: String) = sources.containsKey(sourceId)

  /**
   * The layer position is ignored, so layers stay in insertion order, and an id already present is
   * replaced in place; the SDK reports an error for a duplicate layer id.
   */
  fun addStyleLayer(properties: Value, layerPosition: LayerPosition?): Expected<String, None> {
    @Suppress("UNCHECKED_CAST")
    val map = properties.getContents() as HashMap<String, Value>
    layers[map["id"]!!.getContents() as String] = map
    return Expected.value(None.getInstance())
  }

  fun addPersistentStyleLayer(properties: Value, layerPosition: LayerPosition?) = addStyleLayer(properties, layerPosition)

  /**
   * An existing source id is overwritten here, whereas the SDK reports an error for a duplicate
   * source.
   */
  fun addStyleSource(sourceId: String, properties: Value): Expected<String, None> {
    @Suppress("UNCHECKED_CAST")
    sources[sourceId] = properties.getContents() as HashMap<String, Value>
    return Expected.value(None.getInstance())
  }

  fun removeStyleLayer(layerId: String): Expected<String, None> {
    layers.remove(layerId)
    return Expected.value(None.getInstance())
  }

  fun removeStyleSource(sourceId: String): Expected<String, None> {
    sources.remove(sourceId)
    return Expected.value(None.getInstance())
  }

  fun setStyleLayerProperty(layerId: String, property: String, value: Value): Expected<String, None> {
    val layer = layers[layerId] ?: return Expected.error("Layer $layerId is not in style")
    layer[property] = value
    return Expected.value(None.getInstance())
  }

  fun getStyleLayerProperty(layerId: String, property: String): Value? = layers[layerId]?.get(property)

  fun setStyleSourceProperty(sourceId: String, property: String, value: Value): Expected<String, None> {
    val source = sources[sourceId] ?: return Expected.error("Source $sourceId is not in style")
    source[property] = value
    return Expected.value(None.getInstance())
  }

  fun getStyleSourceProperty(sourceId: String, property: String): Value? = sources[sourceId]?.get(property)

  fun setStyleImportConfigProperty(importId: String, config: String, value: Value): Expected<String, None> {
    importConfig.getOrPut(importId) { HashMap() }[config] = value
    return Expected.value(None.getInstance())
  }

  fun getStyleImportConfigProperty(importId: String, config: String): Value? = importConfig[importId]?.get(config)

  fun addImage(imageId: String, bitmap: Bitmap): Expected<String, None> {
    bitmaps[imageId] = bitmap
    return Expected.value(None.getInstance())
  }

  /**
   * Scale, sdf, stretches and content are dropped, and bitmaps set through addImage are kept
   * apart, so getStyleImage does not find them as it would in the SDK.
   */
  fun addStyleImage(
    imageId: String, scale: Float, image: Image, sdf: Boolean,
    stretchX: List<ImageStretches>, stretchY: List<ImageStretches>, content: ImageContent?,
  ): Expected<String, None> {
    images[imageId] = image
    return Expected.value(None.getInstance())
  }

  fun getStyleImage(imageId: String): Image? = images[imageId]
  fun hasStyleImage(imageId: String) = images.containsKey(imageId) || bitmaps.containsKey(imageId)

  fun removeStyleImage(imageId: String): Expected<String, None> {
    images.remove(imageId)
    bitmaps.remove(imageId)
    return Expected.value(None.getInstance())
  }

  fun addStyleModel(modelId: String, modelUri: String): Expected<String, None> {
    models[modelId] = modelUri
    return Expected.value(None.getInstance())
  }

  fun removeStyleModel(modelId: String): Expected<String, None> {
    models.remove(modelId)
    return Expected.value(None.getInstance())
  }

  /**
   * Features are kept apart from the source's properties, dataId is unused and no SourceDataLoaded
   * event follows, unlike the SDK, which applies them to the source and reports the dataId.
   */
  fun addGeoJSONSourceFeatures(sourceId: String, dataId: String, features: List<Feature>): Expected<String, None> {
    geoJsonFeatures.getOrPut(sourceId) { ArrayList() }.addAll(features)
    return Expected.value(None.getInstance())
  }

  fun removeGeoJSONSourceFeatures(sourceId: String, dataId: String, featureIds: List<String>): Expected<String, None> {
    geoJsonFeatures[sourceId]?.removeAll { it.id() in featureIds }
    return Expected.value(None.getInstance())
  }

  fun setStyleLights(lights: Value): Expected<String, None> {
    this.lights.clear()
    this.lights.add(lights)
    return Expected.value(None.getInstance())
  }

  companion object {
    const val STANDARD = "mapbox://styles/mapbox/standard"
    const val MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v12"
  }
}

/** Keeps the camera, bounds and style it is given; projections are plain Web Mercator at 512 px tiles. */
class MapboxMap internal constructor(internal val view: MapView) {
  private var style: Style? = null
  private var camera = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0, 0.0)
  private var bounds = CameraBounds(null, 22.0, 0.0)
  private val cameraCallbacks = ArrayList<CameraChangedCallback>()

  val cameraState: CameraState get() = camera

  fun loadStyle(style: String, onStyleLoaded: Style.OnStyleLoaded? = null) {
    val loaded = Style(style)
    this.style = loaded
    onStyleLoaded?.onStyleLoaded(loaded)
  }

  fun getStyle(): Style? = style

  /**
   * With no style set yet the callback is never called; the SDK holds it until a style loads.
   */
  fun getStyle(onStyleLoaded: Style.OnStyleLoaded) {
    style?.let { onStyleLoaded.onStyleLoaded(it) }
  }

  /**
   * Only zoom is held to the bounds: the center is not kept inside bounds.bounds, and pitch and
   * bearing are not limited as in the SDK.
   */
  fun setCamera(cameraOptions: CameraOptions) {
    camera = CameraState(
      cameraOptions.center ?: camera.center,
      cameraOptions.padding ?: camera.padding,
      (cameraOptions.zoom ?: camera.zoom).coerceIn(bounds.minZoom, bounds.maxZoom),
      cameraOptions.bearing ?: camera.bearing,
      cameraOptions.pitch ?: camera.pitch,
    )
    cameraCallbacks.toList().forEach { it.run(CameraChanged(camera)) }
  }

  fun setBounds(options: CameraBoundsOptions): Expected<String, None> {
    bounds = CameraBounds(options.bounds ?: bounds.bounds, options.maxZoom ?: bounds.maxZoom, options.minZoom ?: bounds.minZoom)
    return Expected.value(None.getInstance())
  }

  fun getBounds(): CameraBounds = bounds

  private fun worldSize() = 512.0 * Math.pow(2.0, camera.zoom)

  private fun mercator(point: Point): Pair<Double, Double> {
    val x = (point.longitude() + 180.0) / 360.0 * worldSize()
    val sin = Math.sin(Math.toRadians(point.latitude()))
    val y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize()
    return x to y
  }

  /**
   * Ignores bearing, pitch and padding; at zoom 0 the world is 512 px wide, so a point 90 degrees
   * east of the center lands 128 px right of the view's middle.
   */
  fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
    val (cx, cy) = mercator(camera.center)
    val (x, y) = mercator(coordinate)
    return ScreenCoordinate(x - cx + view.width / 2.0, y - cy + view.height / 2.0)
  }

  fun coordinateForPixel(pixel: ScreenCoordinate): Point {
    val (cx, cy) = mercator(camera.center)
    val x = pixel.x - view.width / 2.0 + cx
    val y = pixel.y - view.height / 2.0 + cy
    val lng = x / worldSize() * 360.0 - 180.0
    val lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize()))))
    return Point.fromLngLat(lng, lat)
  }

  /**
   * Does not fit the coordinates as the SDK does: the center is the middle of their longitude and
   * latitude ranges, the zoom is the one asked for, else maxZoom, else the current one, and offset
   * is ignored.
   */
  fun cameraForCoordinates(
    coordinates: List<Point>, camera: CameraOptions, coordinatesPadding: EdgeInsets?, maxZoom: Double?,
    offset: ScreenCoordinate?, result: (CameraOptions) -> Unit,
  ) {
    val lng = coordinates.map { it.longitude() }
    val lat = coordinates.map { it.latitude() }
    val center = if (coordinates.isEmpty()) this.camera.center
    else Point.fromLngLat((lng.min() + lng.max()) / 2, (lat.min() + lat.max()) / 2)
    result(CameraOptions.Builder().center(center).zoom(camera.zoom ?: maxZoom ?: this.camera.zoom)
      .bearing(camera.bearing).pitch(camera.pitch).padding(coordinatesPadding).build())
  }

  /**
   * Always answers at once with an empty list, whereas the SDK queries what is drawn and answers
   * later.
   */
  fun queryRenderedFeatures(
    geometry: RenderedQueryGeometry, options: RenderedQueryOptions, callback: QueryRenderedFeaturesCallback,
  ): Cancelable {
    callback.run(Expected.value(emptyList()))
    return Cancelable { }
  }

  fun subscribeCameraChanged(callback: CameraChangedCallback): Cancelable {
    cameraCallbacks.add(callback)
    return Cancelable { cameraCallbacks.remove(callback) }
  }

  /**
   * Neither of these subscriptions ever calls its callback.
   */
  fun subscribeSourceDataLoaded(callback: SourceDataLoadedCallback): Cancelable = Cancelable { }

  fun subscribeStyleImageRemoveUnused(callback: StyleImageRemoveUnusedCallback): Cancelable = Cancelable { }

  fun <T> gesturesPlugin(function: com.mapbox.maps.plugin.gestures.GesturesPlugin.() -> T): T? = function(view.gestures)
}

/** A plain View standing for the map; plugins are plain holders of their settings. */
open class MapView @JvmOverloads constructor(
  context: Context,
  val mapInitOptions: MapInitOptions = MapInitOptions(context),
) : FrameLayout(context) {
  @get:JvmName("mapboxMapInstance")
  val mapboxMap: MapboxMap = MapboxMap(this)
  val viewAnnotationManager: ViewAnnotationManager = ViewAnnotationManager(this)
  internal val gestures = com.mapbox.maps.plugin.gestures.GesturesPlugin()
  internal val plugins: Map<String, Any> = mapOf(
    "MAPBOX_LIFECYCLE_PLUGIN_ID" to com.mapbox.maps.plugin.lifecycle.MapboxLifecyclePlugin(),
    "MAPBOX_GESTURES_PLUGIN_ID" to gestures,
    "MAPBOX_CAMERA_PLUGIN_ID" to com.mapbox.maps.plugin.animation.CameraAnimationsPlugin(mapboxMap),
    "MAPBOX_COMPASS_PLUGIN_ID" to com.mapbox.maps.plugin.compass.CompassPlugin(),
    "MAPBOX_SCALEBAR_PLUGIN_ID" to com.mapbox.maps.plugin.scalebar.ScaleBarPlugin(),
    "MAPBOX_LOGO_PLUGIN_ID" to com.mapbox.maps.plugin.logo.LogoPlugin(),
    "MAPBOX_ATTRIBUTION_PLUGIN_ID" to com.mapbox.maps.plugin.attribution.AttributionPlugin(),
  )

  init {
    mapInitOptions.cameraOptions?.let { mapboxMap.setCamera(it) }
    mapInitOptions.styleUri?.let { mapboxMap.loadStyle(it) }
  }

  @Deprecated("use mapboxMap")
  fun getMapboxMap(): MapboxMap = mapboxMap

  @Suppress("UNCHECKED_CAST")
  fun <T> getPlugin(id: String): T? = plugins[id] as T?
}

interface MapboxLifecycleObserver {
  fun onStart()
  fun onStop()
  fun onDestroy()
  fun onLowMemory()
  fun onResume() {}
}

/** Floor selection of the indoor layer: remembers the floor selected. */
class IndoorManager {
  var selectedFloorId: String? = null
    private set

  fun selectFloor(floorId: String) {
    selectedFloorId = floorId
  }
}

enum class ViewAnnotationAnchor { CENTER, TOP, LEFT, BOTTOM, RIGHT, TOP_LEFT, BOTTOM_RIGHT, TOP_RIGHT, BOTTOM_LEFT }

class ViewAnnotationAnchorConfig private constructor(val anchor: ViewAnnotationAnchor, val offsetX: Double, val offsetY: Double) {
  class Builder {
    private var anchor = ViewAnnotationAnchor.CENTER
    private var offsetX = 0.0
    private var offsetY = 0.0
    fun anchor(anchor: ViewAnnotationAnchor) = apply { this.anchor = anchor }
    fun offsetX(offsetX: Double) = apply { this.offsetX = offsetX }
    fun offsetY(offsetY: Double) = apply { this.offsetY = offsetY }
    fun build() = ViewAnnotationAnchorConfig(anchor, offsetX, offsetY)
  }
}
