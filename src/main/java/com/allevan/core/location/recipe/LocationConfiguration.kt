package com.allevan.core.location.recipe

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * The location recipe's configuration, kept under "location_config": the regions monitored as
 * geofences and reported through the "Core.Location.Region" condition.
 */
@Serializable
data class LocationConfiguration(
    val regions: List<Region> = emptyList()
) : SerializableFormat<LocationConfiguration> {
    override fun serializer2(): KSerializer<LocationConfiguration> = Companion.serializer()
}
