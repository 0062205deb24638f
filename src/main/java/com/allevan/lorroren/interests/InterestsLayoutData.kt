/*
 * Serializable layout input for the interests picker. The view model binding reads it from its
 * first parameter and passes it to InterestsReducer. Its onboarding page layout may be null.
 */
package com.allevan.lorroren.interests

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
public data class InterestsLayoutData(
    val title: String,
    val subtitle: String?,
    val analytics: ScreenNameAnalytics,
    val onboardingPageLayoutData: OnboardingPageLayoutData?,
) : SerializableFormat<InterestsLayoutData> {

    override fun serializer2(): KSerializer<InterestsLayoutData> = serializer()
}
