package com.allevan.core.localization.recipe

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serializable.SelfSerializable

/**
 * Both fields are required when decoding, because neither has a default value.
 */
@Serializable
data class LocalizationConfiguration(val defaultLocale: String, val locales: List<String>) :
    SelfSerializable<LocalizationConfiguration> {
    override fun typeSerializer(): KSerializer<LocalizationConfiguration> = serializer()
}
