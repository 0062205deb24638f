package com.allevan.ticketing.providers.calrerel.login

import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Carries the same apiUrl, magicLink and Images as CalrerelLoginOnboardingData, but with a
 * required OnboardingPageLayoutData instead of optional analytics.
 */
@Serializable
data class CalrerelLoginOnboardingLayoutData(
    val apiUrl: String,
    val magicLink: String,
    val images: CalrerelLoginOnboardingData.Images,
    val onboardingPageLayoutData: OnboardingPageLayoutData
) : SerializableFormat<CalrerelLoginOnboardingLayoutData> {

    override fun serializer2(): KSerializer<CalrerelLoginOnboardingLayoutData> = Companion.serializer()
}
