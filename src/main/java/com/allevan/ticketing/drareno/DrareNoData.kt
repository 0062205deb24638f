/*
 * Carries the provider, feature link and screen analytics that DrareNoFeature decodes from JSON
 * params and later turns into layout data.
 */
package com.allevan.ticketing.drareno

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.ticketing.providers.ProviderInfo
import kotlinx.serialization.Serializable
import serialization.SerializableFormat
import kotlinx.serialization.KSerializer

@Serializable
data class DrareNoData(
    val provider: ProviderInfo,
    val featureLink: String,
    val analytics: ScreenNameAnalytics,
) : SerializableFormat<DrareNoData> {
    override fun serializer2(): KSerializer<DrareNoData> = serializer()
}
