/*
 * Serializable page layout data: a page id plus optional analytics that name the screen and,
 * optionally, the feature.
 */
package com.allevan.lorroren.onboarding.pages.ui

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingPageLayoutData(
    val pageId: String,
    val onboardingAnalytics: OnboardingAnalytics? = null,
) {
    @Serializable
    data class OnboardingAnalytics(
        val screenName: String,
        val featureName: String? = null,
    )
}
