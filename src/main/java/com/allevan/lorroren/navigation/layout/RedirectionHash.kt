/*
 * Serializable target naming a feature key and an optional identifier, which is null when omitted.
 */
package com.allevan.lorroren.navigation.layout

import com.allevan.lorroren.navigation.feature.info.FeatureKey
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class RedirectionHash(
    val featureKey: FeatureKey,
    val identifier: String? = null,
) : SerializableFormat<RedirectionHash> {
    /**
     * Returns the serializer that the kotlinx plugin generates for this class.
     */
    override fun serializer2(): KSerializer<RedirectionHash> = Companion.serializer()
}
