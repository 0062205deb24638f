/*
 * The card's title, text and background image must be present. The buttons and analytics are
 * optional.
 */
package com.allevan.lorroren.onboarding.maincard

import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import featuredata.FeatureData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The params of a main-action-card onboarding page ("LorroRen.OnboardingPage.MainActionCard").
 */
@Serializable
data class MainActionCardData(
    val title: String,
    val text: String,
    val backgroundImage: String,
    val mainButton: MainActionCardDataActionButton? = null,
    val skipButton: MainActionCardDataActionButton? = null,
    val analytics: OnboardingPageLayoutData.OnboardingAnalytics? = null,
) : FeatureData<MainActionCardData> {
    /**
     * Returns the generated serializer, so FeatureData code can encode and decode this type
     * without naming it.
     */
    override fun serializer2(): KSerializer<MainActionCardData> = serializer()
}
