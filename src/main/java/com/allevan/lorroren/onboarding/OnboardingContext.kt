package com.allevan.lorroren.onboarding

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.onboarding.pages.OnboardingPageInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Data class that represents the context of an onboarding task.
 *
 * @property redirectionHash The redirection hash associated with the onboarding task, if any.
 * @property pages The list of onboarding pages involved in the task.
 * @property feature The feature info associated with the onboarding task, if any.
 * @property isAppOnboarding A flag indicating whether the onboarding is for the entire application or only for the associated feature.
 */
@Serializable
data class OnboardingContext(
    val redirectionHash: RedirectionHash? = null,
    val pages: List<OnboardingPageInfo>,
    val feature: FeatureInfo? = null,
    val isAppOnboarding: Boolean,
) : SerializableFormat<OnboardingContext> {

    override fun serializer2(): KSerializer<OnboardingContext> = Companion.serializer()
}
