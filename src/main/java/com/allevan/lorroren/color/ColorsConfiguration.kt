package com.allevan.lorroren.color

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
internal data class ColorsConfiguration(
    val defaultTheme: ColorTheme,
) : SerializableFormat<ColorsConfiguration> {
    /**
     * Returns the generated serializer so the format can encode and decode itself.
     */
    override val serializer: KSerializer<ColorsConfiguration> get() = serializer()
}
