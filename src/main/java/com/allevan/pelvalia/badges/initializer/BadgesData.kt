/*
 * Immutable value pairing a screen's analytics with a URL, encodable and decodable through
 * kotlinx.serialization.
 */
package com.allevan.pelvalia.badges.initializer

import serialization.SerializableFormat
import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
internal data class BadgesData(
    val analytics: ScreenNameAnalytics,
    val url: String,
) : SerializableFormat<BadgesData> {
    override fun serializer2(): KSerializer<BadgesData> = serializer()
}
