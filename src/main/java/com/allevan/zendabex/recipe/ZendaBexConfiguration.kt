package com.allevan.zendabex.recipe

import configuration.SerializableConfiguration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Returns the generated serializer so code that only sees SerializableConfiguration can still
 * encode and decode this type.
 */
@Serializable
data class ZendaBexConfiguration(
    val apiKey: String,
    val venueId: String,
    val mapboxToken: String,
) : SerializableConfiguration<ZendaBexConfiguration> {

    override fun configurationSerializer(): KSerializer<ZendaBexConfiguration> = serializer()
}
