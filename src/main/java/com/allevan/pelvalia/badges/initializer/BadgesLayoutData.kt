/*
 * Immutable value holding screen analytics, a URL and a RedirectionHash, encodable through
 * kotlinx.serialization. Every property is encoded, so each property's type must itself be
 * serializable for this class to compile.
 */
package com.allevan.pelvalia.badges.initializer

import serialization.SerializableFormat
import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
internal data class BadgesLayoutData(
    val analytics: ScreenNameAnalytics,
    val url: String,
    val redirectionHash: RedirectionHash,
) : SerializableFormat<BadgesLayoutData> {
    /**
     * Hands out the plugin-generated serializer for this class.
     */
    override fun serializer2(): KSerializer<BadgesLayoutData> = serializer()
}
