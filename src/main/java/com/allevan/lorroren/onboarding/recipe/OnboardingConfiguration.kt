/*
 * Serializable onboarding configuration holding a list of page infos.
 */
package com.allevan.lorroren.onboarding.recipe

import com.allevan.lorroren.onboarding.pages.OnboardingPageInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
public data class OnboardingConfiguration(
    val pages: List<OnboardingPageInfo>,
) : SerializableFormat<OnboardingConfiguration> {
    /**
     * Returns the generated serializer, so code that holds only a SerializableFormat can still
     * encode and decode this type.
     */
    override fun serializer2(): KSerializer<OnboardingConfiguration> =
        OnboardingConfiguration.serializer()
}
