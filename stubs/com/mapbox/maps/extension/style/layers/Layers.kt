// Stand-in for the Mapbox SDK (com.mapbox.maps.extension.style.layers): a layer holds the properties set on it and
// hands them to the Style as one Value when added.
package com.mapbox.maps.extension.style.layers

import com.mapbox.bindgen.Value
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.properties.generated.LayerProperty
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

abstract class Layer(val layerId: String, val sourceId: String?) {
  val properties = LinkedHashMap<String, Value>()
  internal var delegate: Style? = null

  abstract fun getType(): String

  /** Sets a property, on the style too once the layer is added. */
  fun setProperty(name: String, value: Any) {
    val v = toValue(value)
    properties[name] = v
    delegate?.setStyleLayerProperty(layerId, name, v)
  }

  fun setProperty(property: app.property.NamedProperty<*>) = setProperty(property.propertyName, property.nativeValue)
  fun getPropertyValue(name: String): Value? = delegate?.getStyleLayerProperty(layerId, name) ?: properties[name]

  fun slot(slot: String) = apply { setProperty("slot", slot) }
  fun filter(filter: Expression) = apply { setProperty("filter", filter) }
  fun visibility(visibility: Visibility) = apply { setProperty("visibility", visibility) }
  fun minZoom(minZoom: Double) = apply { setProperty("minzoom", minZoom) }
  fun maxZoom(maxZoom: Double) = apply { setProperty("maxzoom", maxZoom) }
  fun sourceLayer(sourceLayer: String) = apply { setProperty("source-layer", sourceLayer) }

  val visibility: Visibility? get() = (getPropertyValue("visibility")?.getContents() as? String)?.let { v -> Visibility.values().first { it.value == v } }

  internal fun toStyleValue(): Value {
    val map = HashMap<String, Value>(properties)
    map["id"] = Value(layerId)
    map["type"] = Value(getType())
    sourceId?.let { map["source"] = Value(it) }
    return Value(map)
  }

  companion object {
    fun toValue(value: Any): Value = when (value) {
      is Value -> value
      is LayerProperty -> Value(value.value)
      is String -> Value(value)
      is Int -> Value(value.toLong())
      is Long -> Value(value)
      is Float -> Value(value.toDouble())
      is Double -> Value(value)
      is Boolean -> Value(value)
      is List<*> -> Value(value.map { toValue(it!!) })
      else -> throw IllegalArgumentException("Unsupported layer property value $value")
    }
  }
}

fun Style.addLayer(layer: Layer) = addLayerAt(layer, null)

fun Style.addLayerAt(layer: Layer, position: LayerPosition?) {
  addStyleLayer(layer.toStyleValue(), position)
  layer.delegate = this
  addedLayers.getOrPut(this) { HashMap() }[layer.layerId] = layer
}

fun Style.addPersistentLayer(layer: Layer, position: LayerPosition? = null) {
  addPersistentStyleLayer(layer.toStyleValue(), position)
  layer.delegate = this
  addedLayers.getOrPut(this) { HashMap() }[layer.layerId] = layer
}

/** The layer as added to this style, or null when absent or of another kind. */
fun Style.getLayer(layerId: String): Layer? = addedLayers[this]?.get(layerId)?.takeIf { styleLayerExists(layerId) }

inline fun <reified T : Layer> Style.getLayerAs(layerId: String): T? = getLayer(layerId) as? T

/**
 * Only layers added through these helpers are kept here, so getLayer finds no layer that came from
 * the style's own JSON, and it hands back the same object that was added. The SDK instead builds a
 * new Layer from the style's properties for any layer id the style holds.
 */
internal val addedLayers = java.util.WeakHashMap<Style, HashMap<String, Layer>>()
