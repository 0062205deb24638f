package com.allevan.ticketing.drareno

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.ticketing.providers.ProviderInfo
import kotlinx.serialization.Serializable
import serialization.SerializableFormat
import kotlinx.serialization.KSerializer

/**
 * DrareNoData plus the redirection hash that buildLayout derives from the feature key and
 * provider id.
 */
@Serializable
data class DrareNoLayoutData(
    val provider: ProviderInfo,
    val featureLink: String,
    val analytics: ScreenNameAnalytics,
    val redirectionHash: RedirectionHash,
) : SerializableFormat<DrareNoLayoutData> {
    override fun serializer2(): KSerializer<DrareNoLayoutData> = serializer()
}
