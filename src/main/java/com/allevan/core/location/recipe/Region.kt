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

/**
 * The region's centre as an [android.location.Location], for distance checks against a device fix.
 */
fun Region.Location.toLocation(): android.location.Location =
    android.location.Location("region").also {
        it.latitude = latitude
        it.longitude = longitude
    }
