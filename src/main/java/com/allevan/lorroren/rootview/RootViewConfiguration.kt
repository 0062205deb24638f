package com.allevan.lorroren.rootview

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class RootViewConfiguration(
    val feature: FeatureInfo
) : SerializableFormat<RootViewConfiguration> {
    /**
     * Returns the generated serializer, so callers that hold only a SerializableFormat can still
     * encode this type.
     */
    override fun serializer2(): KSerializer<RootViewConfiguration> = Companion.serializer()
}
