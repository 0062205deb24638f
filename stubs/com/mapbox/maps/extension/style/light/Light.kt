// Stand-in for the Mapbox SDK (com.mapbox.maps.extension.style.light): lights set on the style as a Value list.
package com.mapbox.maps.extension.style.light

import com.mapbox.bindgen.Value
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.light.generated.AmbientLight
import com.mapbox.maps.extension.style.light.generated.DirectionalLight

fun Style.setLight(ambientLight: AmbientLight, directionalLight: DirectionalLight) {
  setStyleLights(Value(listOf(ambientLight.toValue(), directionalLight.toValue())))
}
