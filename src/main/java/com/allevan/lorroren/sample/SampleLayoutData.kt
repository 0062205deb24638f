/*
 * Carries what SampleFeature.buildLayout hands to LayoutWrapper: the sample's text and image name
 * plus the redirection hash computed from those two values.
 */
package com.allevan.lorroren.sample

import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class SampleLayoutData(

    val text: String,
    val imageName: String,
    val redirectionHash: RedirectionHash

) : SerializableFormat<SampleLayoutData> {
    override fun serializer2(): KSerializer<SampleLayoutData> = serializer()
}
