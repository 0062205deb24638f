// Stand-in for the Mapbox SDK's type utilities (the file facade that wraps a Kotlin value into a bindgen Value,
// which the code calls under this name): numbers, strings, booleans, lists, maps and enum-like properties.
package typeutils

import com.mapbox.bindgen.Value
import com.mapbox.maps.extension.style.layers.Layer

object ValueConverter {
  @JvmStatic fun toValue(value: Any): Value = when (value) {
    is Map<*, *> -> Value(HashMap(value.entries.associate { (k, v) -> k.toString() to toValue(v!!) }))
    else -> Layer.toValue(value)
  }
}
