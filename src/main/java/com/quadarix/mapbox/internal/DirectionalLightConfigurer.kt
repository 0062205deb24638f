/*
 * Copies the directional color, shadow flag, intensity and direction of an MPLight onto a Mapbox
 * directional light when used as the light's builder block.
 */
package com.quadarix.mapbox.internal

import com.quadarix.mapbox.MPLight
import com.mapbox.maps.extension.style.light.generated.DirectionalLight

/**
 * Applies the directional settings of an [MPLight] to the directional light.
 */
internal class DirectionalLightConfigurer(private val light: MPLight) : (DirectionalLight) -> Unit {
    override fun invoke(lightBuilder: DirectionalLight) {
        lightBuilder.run {
            color(light.directionalColor)
            castShadows(light.castShadows)
            shadowIntensity()
            intensity(light.directionalIntensity)
            // Direction is a two-element list with azimuth first and tilt second.
            direction(listOf(light.directionalAzimuth, light.directionalTilt))
        }
    }
}
