/*
 * Describes a map lighting setup as an immutable value: an ambient color and intensity, a
 * directional light given by color, tilt, azimuth and intensity, and a shadow flag. The companion
 * object supplies string ids for the two light kinds and four ready-made presets that callers can
 * pick from instead of building their own.
 */
package com.quadarix.mapbox

import android.graphics.Color

data class MPLight(
    val ambientColor: Int,
    val ambientIntensity: Double,
    val directionalColor: Int,
    val directionalTilt: Double,
    val directionalAzimuth: Double,
    val directionalIntensity: Double,
    val castShadows: Boolean,
) {

    companion object {
        const val AMBIENT = "mp_ambient"
        const val DIRECTIONAL = "mp_directional"
        val standard = MPLight(
            ambientColor = Color.WHITE,
            ambientIntensity = 0.5,
            directionalColor = Color.WHITE,
            directionalTilt = 30.0,
            directionalAzimuth = 210.0,
            directionalIntensity = 0.5,
            castShadows = true
        )

        val dawn = MPLight(
            ambientColor = -0x699ec3,
            ambientIntensity = 0.3,
            directionalColor = -1,
            directionalTilt = 70.0,
            directionalAzimuth = 210.0,
            directionalIntensity = 0.2,
            castShadows = true
        )

        val dusk = MPLight(
            ambientColor = -0x718371,
            ambientIntensity = 0.3,
            directionalColor = -1,
            directionalTilt = 70.0,
            directionalAzimuth = 30.0,
            directionalIntensity = 0.2,
            castShadows = true
        )

        /**
         * The night preset sets directionalIntensity to 0.0, so the ambient term at 0.1 is the
         * only non-zero intensity of the two lights; its directional color, tilt and azimuth are
         * still filled in.
         */
        val night = MPLight(
            ambientColor = -0xe4d9c5,
            ambientIntensity = 0.1,
            directionalColor = -1,
            directionalTilt = 180.0,
            directionalAzimuth = 30.0,
            directionalIntensity = 0.0,
            castShadows = true
        )
    }
}
