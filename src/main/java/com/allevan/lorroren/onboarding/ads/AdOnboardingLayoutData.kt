package com.allevan.lorroren.onboarding.ads

import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * The ad an ad onboarding page shows: its image, label, display time in seconds and tap link.
 */
@Serializable
data class AdOnboardingLayoutData(
    val url: String,
    val contentDescription: String,
    val time: Int,
    val onTap: String? = null,
    val analytics: Analytics,
    val pageLayout: OnboardingPageLayoutData,
) : SerializableFormat<AdOnboardingLayoutData> {
    override fun serializer2(): KSerializer<AdOnboardingLayoutData> = serializer()

    @Serializable
    data class Analytics(val appName: String? = null, val eventName: String, val analyticsType: String)
}
