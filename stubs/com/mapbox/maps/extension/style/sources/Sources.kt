// Stand-in for the Mapbox SDK (com.mapbox.maps.extension.style.sources): a source holds the properties set on it and
// hands them to the Style as one Value when added.
package com.mapbox.maps.extension.style.sources

import com.mapbox.bindgen.Value
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.Style

abstract class Source(val sourceId: String) {
  val sourceProperties = LinkedHashMap<String, Value>()
  internal var delegate: Style? = null

  abstract fun getType(): String

  /** Sets a property, on the style too once the source is added. */
  fun setProperty(name: String, value: Value) {
    sourceProperties[name] = value
    delegate?.setStyleSourceProperty(sourceId, name, value)
  }

  internal fun toStyleValue(): Value {
    val map = HashMap<String, Value>(sourceProperties)
    map["type"] = Value(getType())
    return Value(map)
  }
}

fun Style.addSource(source: Source) {
  addStyleSource(source.sourceId, source.toStyleValue())
  source.delegate = this
  addedSources.getOrPut(this) { HashMap() }[source.sourceId] = source
}

fun Style.getSource(sourceId: String): Source? = addedSources[this]?.get(sourceId)?.takeIf { styleSourceExists(sourceId) }

inline fun <reified T : Source> Style.getSourceAs(sourceId: String): T? {
  val source = getSource(sourceId)
  if (source !is T) {
    MapboxLogger.logW("StyleSourcePlugin", "Given sourceId = $sourceId is not requested type in getSourceAs.")
    return null
  }
  return source
}

internal val addedSources = java.util.WeakHashMap<Style, HashMap<String, Source>>()
