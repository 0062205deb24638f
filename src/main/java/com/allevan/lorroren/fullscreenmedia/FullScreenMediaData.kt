/*
 * Parameters decoded from JSON to open the full-screen media screen; serializer2 returns the
 * generated kotlinx serializer through SerializableFormat.
 */
package com.allevan.lorroren.fullscreenmedia

import serialization.SerializableFormat
import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class FullScreenMediaData(
    val name: String,
    val analytics: ScreenNameAnalytics,
) : SerializableFormat<FullScreenMediaData> {
    override fun serializer2(): KSerializer<FullScreenMediaData> = FullScreenMediaData.serializer()
}
