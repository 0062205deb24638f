package com.allevan.lorroren.onboarding.initializers

import com.allevan.lorroren.onboarding.pages.OnboardingPageInfo
import featuredata.FeatureData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Params of the "LorroRen.Onboarding" feature: the pages to show and the identifier of its
 * redirection hash.
 */
@Serializable
data class OnboardingFeatureData(
    val redirectionId: String? = null,
    val pages: List<OnboardingPageInfo>,
) : FeatureData<OnboardingFeatureData> {
    override fun serializer2(): KSerializer<OnboardingFeatureData> = serializer()
}
