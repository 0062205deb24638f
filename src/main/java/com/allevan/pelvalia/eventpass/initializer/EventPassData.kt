/*
 * Serializable event pass screen data: analytics plus a screenshot protection flag that is false
 * when the input omits it.
 */
package com.allevan.pelvalia.eventpass.initializer

import serialization.SerializableFormat
import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class EventPassData(
    val analytics: ScreenNameAnalytics,
    val screenshotProtectionEnabled: Boolean = false
) : SerializableFormat<EventPassData> {
    /**
     * Hands back the generated serializer that SerializableFormat requires.
     */
    override fun serializer2(): KSerializer<EventPassData> = EventPassData.serializer()
}
