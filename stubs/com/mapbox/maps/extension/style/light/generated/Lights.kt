// Stand-in for the Mapbox SDK (com.mapbox.maps.extension.style.light.generated): ambient and directional lights,
// holding the settings given.
package com.mapbox.maps.extension.style.light.generated

import com.mapbox.bindgen.Value

abstract class Light(val lightId: String, private val type: String) {
  internal val properties = LinkedHashMap<String, Value>()

  /**
   * Puts each setting beside "id" and "type" in one flat map, whereas a Mapbox style-spec light
   * keeps its settings in a nested "properties" object.
   */
  fun toValue(): Value = Value(HashMap(properties).apply {
    put("id", Value(lightId))
    put("type", Value(type))
  })
}

class AmbientLight(lightId: String) : Light(lightId, "ambient") {
  fun color(color: String) = apply { properties["color"] = Value(color) }
  fun color(color: Int) = color(colorString(color))
  fun intensity(intensity: Double) = apply { properties["intensity"] = Value(intensity) }
}

class DirectionalLight(lightId: String) : Light(lightId, "directional") {
  fun color(color: String) = apply { properties["color"] = Value(color) }
  fun color(color: Int) = color(colorString(color))
  fun intensity(intensity: Double) = apply { properties["intensity"] = Value(intensity) }
  fun castShadows(castShadows: Boolean) = apply { properties["cast-shadows"] = Value(castShadows) }
  fun direction(direction: List<Double>) = apply { properties["direction"] = Value(direction.map { Value(it) }) }
  fun shadowIntensity(shadowIntensity: Double = 1.0) = apply { properties["shadow-intensity"] = Value(shadowIntensity) }
}

internal fun colorString(color: Int) =
  "rgba(${(color shr 16) and 0xff}, ${(color shr 8) and 0xff}, ${color and 0xff}, ${((color ushr 24) and 0xff) / 255.0})"

fun ambientLight(lightId: String = "ambient", block: AmbientLight.() -> Unit) = AmbientLight(lightId).apply(block)

fun directionalLight(lightId: String = "directional", block: DirectionalLight.() -> Unit) = DirectionalLight(lightId).apply(block)
