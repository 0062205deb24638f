/*
 * Holds a default locale and the list of available locales as a serializable record, and
 * serializer2 returns the generated kotlinx serializer.
 */
package com.allevan.core.localization.recipe

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class LocalizationConfiguration(val defaultLocale: String, val locales: List<String>) :
    SerializableFormat<LocalizationConfiguration> {
    override fun serializer2(): KSerializer<LocalizationConfiguration> = serializer()
}
