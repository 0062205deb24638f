/*
 * Serializable ZendaBex settings: API key, venue, map token and an optional servers URL. When
 * stored data lacks the URL, it decodes to null; serializer2 returns the generated serializer.
 */
package com.allevan.zendabex.recipe

import serialization.SerializableFormat
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ZendaBexConfiguration(
    val apiKey: String,
    val venueId: String,
    val mapboxToken: String,
    /** The SDK's servers (MPSharedConfig.pointAt), when not its own. */
    val serversUrl: String? = null,
) : SerializableFormat<ZendaBexConfiguration> {

    override fun serializer2(): KSerializer<ZendaBexConfiguration> = serializer()
}
