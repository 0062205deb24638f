package com.allevan.lorroren.onboarding.pages

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Data class equality covers name and version, so each version is a distinct key.
 */
@Serializable
data class OnboardingPageKey(
    val name: String,
    val version: Int,
) : SerializableFormat<OnboardingPageKey> {

    // Hands out the generated serializer through the shared interface
    override fun serializer2(): KSerializer<OnboardingPageKey> = Companion.serializer()
}
