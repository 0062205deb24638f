/*
 * Layout form of the event pass data that also carries a redirection hash. The hash has no
 * default, so decoding fails without it.
 */
package com.allevan.pelvalia.eventpass.initializer

import serialization.SerializableFormat
import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class EventPassLayoutData(
    val analytics: ScreenNameAnalytics,
    val redirectionHash: RedirectionHash,
    val screenshotProtectionEnabled: Boolean = false
) : SerializableFormat<EventPassLayoutData> {
    /**
     * Supplies this class's generated serializer.
     */
    override fun serializer2(): KSerializer<EventPassLayoutData> = EventPassLayoutData.serializer()
}
