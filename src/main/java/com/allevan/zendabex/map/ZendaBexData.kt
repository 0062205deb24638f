/*
 * Holds the serializable input for the map screen: an analytics source plus an optional
 * preselected location id and starting camera bearing, both null by default.
 */
package com.allevan.zendabex.map

import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class ZendaBexData(val analytics: ScreenNameAnalytics, val preSelectedLocationId: String? = null, val initialCamera: Camera? = null) :
    SerializableFormat<ZendaBexData> {

    /**
     * Hands back the generated serializer for this class.
     */
    override fun serializer2(): KSerializer<ZendaBexData> = Companion.serializer()

    @Serializable
    data class Camera(val bearing: Float)
}
