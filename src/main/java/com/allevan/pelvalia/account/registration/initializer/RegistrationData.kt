/*
 * Carries optional inputs for starting registration: a feature to open on success, a registration
 * URL, onboarding analytics and a redirection hash, serialized through the SerializableFormat
 * contract.
 */
package com.allevan.pelvalia.account.registration.initializer

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Every property defaults to null, so input lacking any or all of these keys still decodes.
 */
@Serializable
data class RegistrationData(
    val onSuccessFeatureInfo: FeatureInfo? = null,
    val registrationUrl: String? = null,
    val analytics: OnboardingPageLayoutData.OnboardingAnalytics? = null,
    val redirectionHash: RedirectionHash? = null
) : SerializableFormat<RegistrationData> {
    override fun serializer2(): KSerializer<RegistrationData> = RegistrationData.serializer()
}
