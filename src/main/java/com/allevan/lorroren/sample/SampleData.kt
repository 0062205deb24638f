/*
 * Holds the text and image name that SampleFeature decodes from JSON params and copies into
 * SampleLayoutData.
 */
package com.allevan.lorroren.sample

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class SampleData(val text: String, val imageName: String) : SerializableFormat<SampleData> {
    override fun serializer2(): KSerializer<SampleData> = serializer()
}
