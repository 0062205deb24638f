/*
 * Serializable settings for the login onboarding page: an API URL, a magic link, two image
 * references and optional analytics.
 */
package com.allevan.ticketing.providers.calrerel.login

import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import featuredata.FeatureData

/**
 * analytics defaults to null, so kotlinx serialization accepts input that leaves it out.
 */
@Serializable
data class CalrerelLoginOnboardingData(
    val apiUrl: String,
    val magicLink: String,
    val images: Images,
    val analytics: OnboardingPageLayoutData.OnboardingAnalytics? = null
) : FeatureData<CalrerelLoginOnboardingData> {

    @Serializable
    data class Images(
        val enterEmail: String,
        val emailSent: String
    )

    override fun serializer2(): KSerializer<CalrerelLoginOnboardingData> = Companion.serializer()
}
