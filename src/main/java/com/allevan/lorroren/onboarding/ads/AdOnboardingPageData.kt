package com.allevan.lorroren.onboarding.ads

import featuredata.FeatureData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The params of an ad onboarding page: the ads it picks one from (by weight) and the analytics
 * names of the app and the event.
 */
@Serializable
data class AdOnboardingPageData(
    val ads: List<AdOnboardingData>,
    val appName: String? = null,
    val eventName: String,
) : FeatureData<AdOnboardingPageData> {
    override fun serializer2(): KSerializer<AdOnboardingPageData> = serializer()
}
