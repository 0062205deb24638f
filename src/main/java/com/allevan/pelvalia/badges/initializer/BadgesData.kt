package com.allevan.pelvalia.badges.initializer

import codec.SerializerProvider
import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
internal data class BadgesData(
    val analytics: ScreenNameAnalytics,
    val url: String,
) : SerializerProvider<BadgesData> {
    override fun provideSerializer(): KSerializer<BadgesData> = serializer()
}
