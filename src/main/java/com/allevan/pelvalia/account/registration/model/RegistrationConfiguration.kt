package com.allevan.pelvalia.account.registration.model

import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Decoded with the generated serializer (the custom RegistrationConfigurationSerializer of the
 * first commit is not in the tree), so every field is required (deviceLinkingUrl may be null).
 */
@Serializable
data class RegistrationConfiguration(
    val apiUrl: String,
    val activationUrl: String,
    val deviceLinkingUrl: String?,
    val userStateUpdateUrl: String,
    val brandId: String,
    val eventId: String,
    val project: String,
    val analytics: ScreenNameAnalytics,
    val accountDeletionApiUrl: String,
) : SerializableFormat<RegistrationConfiguration> {
    override fun serializer2(): KSerializer<RegistrationConfiguration> = RegistrationConfiguration.serializer()
}
