package com.quadarix.mapbox.internal

import com.quadarix.mapbox.MPLight
import com.mapbox.maps.extension.style.light.generated.AmbientLight

/**
 * Applies the ambient settings of an [MPLight] to the ambient light.
 */
internal class AmbientLightConfigurer(private val light: MPLight) : (AmbientLight) -> Unit {
    override fun invoke(lightBuilder: AmbientLight) {
        lightBuilder.run {
            // Color and intensity are passed on from the light as given, without conversion here.
            color(light.ambientColor)
            intensity(light.ambientIntensity)
        }
    }
}
