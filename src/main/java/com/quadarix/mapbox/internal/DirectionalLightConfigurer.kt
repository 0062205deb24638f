package com.quadarix.mapbox.internal

import com.quadarix.mapbox.MPLight
import dt.d_2

/**
 * Applies the directional settings of an [MPLight] to the directional light.
 */
internal class DirectionalLightConfigurer(private val light: MPLight) : (d_2) -> Unit {
    override fun invoke(lightBuilder: d_2) {
        lightBuilder.run {
            a(light.directionalColor)
            c(light.castShadows)
            e()
            b(light.directionalIntensity)
            // The order is azimuth, then tilt; swapping them changes the light direction.
            d(listOf(light.directionalAzimuth, light.directionalTilt))
        }
    }
}
