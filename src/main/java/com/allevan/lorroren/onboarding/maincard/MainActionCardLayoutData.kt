/*
 * Holds a card's title, text, background image, optional main and skip buttons and its nested
 * onboarding page layout, and exposes its generated serializer.
 */
package com.allevan.lorroren.onboarding.maincard

import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Layout Data for the Main Action Card layout.
 */
@Serializable
data class MainActionCardLayoutData(
    val title: String,
    val text: String,
    val backgroundImage: String,
    val mainButton: MainActionCardDataActionButton? = null,
    val skipButton: MainActionCardDataActionButton? = null,
    val onboardingPageLayoutData: OnboardingPageLayoutData
) : SerializableFormat<MainActionCardLayoutData> {
    /**
     * Returns the generated serializer so code that holds only the SerializableFormat type can
     * encode or decode this card.
     */
    override fun serializer2(): KSerializer<MainActionCardLayoutData> = serializer()
}
