/*
 * Top-level serializable colour configuration that wraps the default theme.
 */
package com.allevan.lorroren.color

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class ColorsConfiguration(
    val defaultTheme: ColorTheme,
) : SerializableFormat<ColorsConfiguration> {
    /**
     * Exposes the generated serializer through SerializableFormat.
     */
    override fun serializer2(): KSerializer<ColorsConfiguration> = serializer()
}
