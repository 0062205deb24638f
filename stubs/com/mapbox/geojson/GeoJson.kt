// Stand-in for the Mapbox SDK (com.mapbox.geojson, mapbox-sdk-geojson): the GeoJSON types the project calls,
// holding their coordinates and properties and writing/reading their GeoJSON text with Gson.
package com.mapbox.geojson

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * None of these types keeps or writes a bbox, which the SDK's GeoJSON types carry as an optional
 * member.
 */
interface GeoJson : java.io.Serializable {
  fun type(): String
  fun toJson(): String = toJsonObject().toString()
  fun toJsonObject(): JsonObject
}

interface Geometry : GeoJson {
  companion object {
    @JvmStatic
    fun fromJson(json: String): Geometry = geometryFrom(JsonParser.parseString(json).asJsonObject)
  }
}

internal fun positions(points: List<Point>) = JsonArray().apply { points.forEach { add(it.position()) } }

internal fun pointsOf(array: JsonArray) = array.map { Point.fromPosition(it.asJsonArray) }

internal fun geometryFrom(json: JsonObject): Geometry {
  val c = json.get("coordinates")
  // Only these four geometry types are read; MultiPoint, MultiLineString and GeometryCollection
  // throw here, though the SDK reads them.
  return when (json.get("type").asString) {
    "Point" -> Point.fromPosition(c.asJsonArray)
    "LineString" -> LineString.fromLngLats(pointsOf(c.asJsonArray))
    "Polygon" -> Polygon.fromLngLats(c.asJsonArray.map { pointsOf(it.asJsonArray) })
    "MultiPolygon" -> MultiPolygon.fromLngLats(c.asJsonArray.map { p -> p.asJsonArray.map { pointsOf(it.asJsonArray) } })
    else -> throw IllegalArgumentException("Unsupported geometry " + json.get("type"))
  }
}

class Point private constructor(private val coords: List<Double>) : Geometry {
  fun longitude(): Double = coords[0]
  fun latitude(): Double = coords[1]
  fun hasAltitude(): Boolean = coords.size > 2
  fun altitude(): Double = if (coords.size > 2) coords[2] else Double.NaN
  fun coordinates(): List<Double> = coords
  override fun type() = "Point"
  internal fun position() = JsonArray().apply { coords.forEach { add(it) } }
  override fun toJsonObject() = JsonObject().apply { addProperty("type", type()); add("coordinates", position()) }
  override fun equals(other: Any?) = other is Point && other.coords == coords
  override fun hashCode() = coords.hashCode()
  override fun toString() = toJson()

  companion object {
    @JvmStatic
    fun fromLngLat(longitude: Double, latitude: Double) = Point(listOf(longitude, latitude))

    @JvmStatic
    fun fromLngLat(longitude: Double, latitude: Double, altitude: Double) = Point(listOf(longitude, latitude, altitude))

    @JvmStatic
    fun fromJson(json: String) = geometryFrom(JsonParser.parseString(json).asJsonObject) as Point

    internal fun fromPosition(array: JsonArray) = Point(array.map { it.asDouble })
  }
}

class LineString private constructor(private val points: List<Point>) : Geometry {
  fun coordinates(): List<Point> = points
  override fun type() = "LineString"
  override fun toJsonObject() = JsonObject().apply { addProperty("type", type()); add("coordinates", positions(points)) }
  override fun equals(other: Any?) = other is LineString && other.points == points
  override fun hashCode() = points.hashCode()

  companion object {
    @JvmStatic
    fun fromLngLats(points: List<Point>) = LineString(points.toList())

    @JvmStatic
    fun fromJson(json: String) = geometryFrom(JsonParser.parseString(json).asJsonObject) as LineString
  }
}

class Polygon private constructor(private val rings: List<List<Point>>) : Geometry {
  fun coordinates(): List<List<Point>> = rings
  fun outer(): LineString? = rings.firstOrNull()?.let { LineString.fromLngLats(it) }
  override fun type() = "Polygon"
  override fun toJsonObject() = JsonObject().apply {
    addProperty("type", type())
    add("coordinates", JsonArray().apply { rings.forEach { add(positions(it)) } })
  }
  override fun equals(other: Any?) = other is Polygon && other.rings == rings
  override fun hashCode() = rings.hashCode()

  companion object {
    @JvmStatic
    fun fromLngLats(rings: List<List<Point>>) = Polygon(rings.map { it.toList() })
  }
}

class MultiPolygon private constructor(private val polygons: List<List<List<Point>>>) : Geometry {
  fun coordinates(): List<List<List<Point>>> = polygons
  fun polygons(): List<Polygon> = polygons.map { Polygon.fromLngLats(it) }
  override fun type() = "MultiPolygon"
  override fun toJsonObject() = JsonObject().apply {
    addProperty("type", type())
    add("coordinates", JsonArray().apply {
      polygons.forEach { p -> add(JsonArray().apply { p.forEach { add(positions(it)) } }) }
    })
  }
  override fun equals(other: Any?) = other is MultiPolygon && other.polygons == polygons
  override fun hashCode() = polygons.hashCode()

  companion object {
    @JvmStatic
    fun fromLngLats(polygons: List<List<List<Point>>>) = MultiPolygon(polygons.map { p -> p.map { it.toList() } })

    @JvmStatic
    fun fromPolygons(polygons: List<Polygon>) = MultiPolygon(polygons.map { it.coordinates() })
  }
}

class Feature private constructor(
  private val geometry: Geometry?,
  private val properties: JsonObject,
  private val id: String?,
) : GeoJson {
  fun id(): String? = id
  fun geometry(): Geometry? = geometry
  fun properties(): JsonObject = properties
  fun addStringProperty(key: String, value: String?) = properties.addProperty(key, value)
  fun addNumberProperty(key: String, value: Number?) = properties.addProperty(key, value)
  fun addBooleanProperty(key: String, value: Boolean?) = properties.addProperty(key, value)
  fun addProperty(key: String, value: JsonElement?) = properties.add(key, value)
  fun hasProperty(key: String) = properties.has(key)
  fun hasNonNullValueForProperty(key: String) = properties.has(key) && !properties.get(key).isJsonNull
  fun getProperty(key: String): JsonElement? = properties.get(key)
  fun getStringProperty(key: String): String? = properties.get(key)?.takeUnless { it.isJsonNull }?.asString
  fun getNumberProperty(key: String): Number? = properties.get(key)?.takeUnless { it.isJsonNull }?.asNumber
  fun getBooleanProperty(key: String): Boolean? = properties.get(key)?.takeUnless { it.isJsonNull }?.asBoolean
  override fun type() = "Feature"
  override fun toJsonObject() = JsonObject().apply {
    addProperty("type", type())
    if (id != null) addProperty("id", id)
    add("geometry", geometry?.toJsonObject() ?: JsonNull.INSTANCE)
    add("properties", properties)
  }
  /**
   * Compares the JSON text, so features whose equal properties were added in another order come
   * out unequal; the SDK compares the properties objects, where order does not matter.
   */
  override fun equals(other: Any?) = other is Feature && other.toJson() == toJson()
  override fun hashCode() = toJson().hashCode()
  override fun toString() = toJson()

  companion object {
    @JvmStatic
    @JvmOverloads
    fun fromGeometry(geometry: Geometry?, properties: JsonObject? = null, id: String? = null) =
      Feature(geometry, properties ?: JsonObject(), id)

    @JvmStatic
    fun fromJson(json: String): Feature = fromJsonObject(JsonParser.parseString(json).asJsonObject)

    internal fun fromJsonObject(json: JsonObject) = Feature(
      json.get("geometry")?.takeUnless { it.isJsonNull }?.let { geometryFrom(it.asJsonObject) },
      json.get("properties")?.takeUnless { it.isJsonNull }?.asJsonObject ?: JsonObject(),
      json.get("id")?.takeUnless { it.isJsonNull }?.asString,
    )
  }
}

class FeatureCollection private constructor(private val features: List<Feature>?) : GeoJson {
  fun features(): List<Feature>? = features
  override fun type() = "FeatureCollection"
  override fun toJsonObject() = JsonObject().apply {
    addProperty("type", type())
    add("features", JsonArray().apply { features?.forEach { add(it.toJsonObject()) } })
  }
  override fun toString() = toJson()

  companion object {
    @JvmStatic
    fun fromFeatures(features: List<Feature>?) = FeatureCollection(features?.toList())

    @JvmStatic
    fun fromFeatures(features: Array<Feature>) = FeatureCollection(features.toList())

    @JvmStatic
    fun fromFeature(feature: Feature) = FeatureCollection(listOf(feature))

    @JvmStatic
    fun fromJson(json: String) = FeatureCollection(
      JsonParser.parseString(json).asJsonObject.getAsJsonArray("features").map { Feature.fromJsonObject(it.asJsonObject) }
    )
  }
}

