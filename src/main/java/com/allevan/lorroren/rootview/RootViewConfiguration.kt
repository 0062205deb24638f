package com.allevan.lorroren.rootview

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import model.SerializableModel

@Serializable
data class RootViewConfiguration(
    val feature: FeatureInfo
) : SerializableModel<RootViewConfiguration> {
    /**
     * Returns the generated serializer, so callers that hold only a SerializableModel can still
     * encode this type.
     */
    override fun kSerializer(): KSerializer<RootViewConfiguration> = Companion.serializer()
}
