package com.quadarix.mapbox.internal

import com.quadarix.mapbox.MPLight
import dt.b_2

/**
 * Applies the ambient settings of an [MPLight] to the ambient light.
 */
internal class AmbientLightConfigurer(private val light: MPLight) : (b_2) -> Unit {
    override fun invoke(lightBuilder: b_2) {
        lightBuilder.run {
            // Color and intensity are passed on from the light as given, without conversion here.
            a(light.ambientColor)
            b(light.ambientIntensity)
        }
    }
}
