package com.allevan.core.location.recipe

import kotlinx.serialization.Serializable

/**
 * A circular region of the location recipe, monitored as a geofence under its id; radius is in
 * meters.
 */
@Serializable
data class Region(
    val id: Int,
    val location: Location,
    val radius: Float
) {
    @Serializable
    data class Location(val latitude: Double, val longitude: Double)
}
