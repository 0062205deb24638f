package app.locationdetail

import places.Location

/**
 * A location as its detail shows it, with its name localized.
 */
data class LocationDetail(
    val location: Location,
    val locationName: String,
)
