/*
 * Serializable configuration holding the service endpoint; serializer2 returns the generated
 * serializer so SerializableFormat code can encode and decode it.
 */
package com.allevan.core.services.iplocation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class IPLocationConfiguration(val endpoint: String) : SerializableFormat<IPLocationConfiguration> {
    override fun serializer2(): KSerializer<IPLocationConfiguration> = Companion.serializer()
}
