package com.quadarix.core

import java.util.WeakHashMap

private val venueLocations = WeakHashMap<MPVenue, MPLocation>()

/**
 * The venue as a location (type "venue", its outline as geometry), e.g. for the venue clip layer.
 * Built once per venue object, like MPBuilding.toLocation and MPFloor.toLocation.
 */
fun MPVenue.getMPLocation(): MPLocation = synchronized(venueLocations) {
    venueLocations.getOrPut(this) {
        MPLocation.Builder(id)
            .setName(administrativeId)
            .setCategories(listOf("venue"))
            .setVenue(administrativeId)
            .setGeometry(geometry)
            .setLocationType("venue")
            .build()
    }
}
