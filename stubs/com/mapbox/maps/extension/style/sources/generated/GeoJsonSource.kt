// Stand-in for the Mapbox SDK (com.mapbox.maps.extension.style.sources.generated): GeoJSON and raster sources, which
// keep their data (GeoJSON text) and settings as source properties.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.bindgen.Value
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.maps.extension.style.sources.Source

class GeoJsonSource private constructor(builder: Builder) : Source(builder.sourceId) {
  init {
    sourceProperties.putAll(builder.properties)
  }

  override fun getType() = "geojson"

  /** The GeoJSON text last given. */
  val data: String? get() = sourceProperties["data"]?.getContents() as? String

  /**
   * This stub ignores dataId and stores the text at once, as the Builder's data also does. The
   * Mapbox SDK schedules the data update asynchronously and tags it with dataId.
   */
  @JvmOverloads fun data(data: String, dataId: String = "") = apply { setProperty("data", Value(data)) }
  @JvmOverloads fun featureCollection(value: FeatureCollection, dataId: String = "") = data(value.toJson(), dataId)
  @JvmOverloads fun feature(value: Feature, dataId: String = "") = data(value.toJson(), dataId)
  @JvmOverloads fun geometry(value: Geometry, dataId: String = "") = data(value.toJson(), dataId)

  fun addGeoJSONSourceFeatures(features: List<Feature>, dataId: String) {
    delegate?.addGeoJSONSourceFeatures(sourceId, dataId, features)
  }

  fun removeGeoJSONSourceFeatures(features: List<Feature>, dataId: String) {
    delegate?.removeGeoJSONSourceFeatures(sourceId, dataId, features.mapNotNull { it.id() })
  }

  class Builder(val sourceId: String) {
    internal val properties = LinkedHashMap<String, Value>()

    fun data(value: String, dataId: String = "") = apply { properties["data"] = Value(value) }
    fun featureCollection(value: FeatureCollection, dataId: String = "") = data(value.toJson())
    fun feature(value: Feature, dataId: String = "") = data(value.toJson())
    fun geometry(value: Geometry, dataId: String = "") = data(value.toJson())
    fun maxzoom(value: Long) = apply { properties["maxzoom"] = Value(value) }
    fun tolerance(value: Double) = apply { properties["tolerance"] = Value(value) }
    fun build() = GeoJsonSource(this)
  }
}

fun geoJsonSource(id: String, block: GeoJsonSource.Builder.() -> Unit = {}) = GeoJsonSource.Builder(id).apply(block).build()

class RasterSource private constructor(builder: Builder) : Source(builder.sourceId) {
  init {
    sourceProperties.putAll(builder.properties)
  }

  override fun getType() = "raster"

  class Builder(val sourceId: String) {
    internal val properties = LinkedHashMap<String, Value>()

    fun tiles(value: List<String>) = apply { properties["tiles"] = Value(value.map { Value(it) }) }
    fun tileSize(value: Long) = apply { properties["tileSize"] = Value(value) }
    fun volatile(value: Boolean) = apply { properties["volatile"] = Value(value) }
    fun build() = RasterSource(this)
  }
}
