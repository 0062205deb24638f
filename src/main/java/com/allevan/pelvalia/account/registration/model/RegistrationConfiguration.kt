package com.allevan.pelvalia.account.registration.model

import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat
import serializers.RegistrationConfigurationSerializer

/**
 * Decoding goes through RegistrationConfigurationSerializer rather than the generated serializer,
 * so the field rules are set there. serializer() at 54 returns that same custom serializer.
 */
@Serializable(with = RegistrationConfigurationSerializer::class)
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
