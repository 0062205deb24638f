/*
 * The serializable root of the interests configuration, handing its generated serializer to
 * generic code through SerializableFormat's serializer2.
 */
package com.allevan.lorroren.interests.recipe

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class InterestsConfiguration(val interests: List<Interest>) :
    SerializableFormat<InterestsConfiguration> {
    override fun serializer2(): KSerializer<InterestsConfiguration> =
        serializer()
}
