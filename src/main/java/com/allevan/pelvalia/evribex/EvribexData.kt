/*
 * Holds the Evribex screen's configured parameters, decoded from JSON by
 * EvribexFeature.parseParams before its layout is built.
 */
package com.allevan.pelvalia.evribex

import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
class EvribexData(
    val url: String,
    val analytics: ScreenNameAnalytics
): SerializableFormat<EvribexData> {
    /**
     * Returns the plugin-generated serializer for this class.
     */
    override fun serializer2(): KSerializer<EvribexData> = serializer()
}
