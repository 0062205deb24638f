/*
 * Carries a button widget's four nullable colors for background, border, title and image, and is
 * serialized through SerializableFormat like the banner parameters.
 */
package com.allevan.lorroren.widgets.initializer

import app.color.ColorSerializer
import com.allevan.lorroren.color.Color
import serialization.SerializableFormat
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class ButtonWidgetColors(
    @Serializable(with = ColorSerializer::class)
    val background: Color?,
    @Serializable(with = ColorSerializer::class)
    val border: Color?,
    @Serializable(with = ColorSerializer::class)
    val title: Color?,
    @Serializable(with = ColorSerializer::class)
    val image: Color?
) : SerializableFormat<ButtonWidgetColors> {

    /**
     * Returns the generated serializer, which encodes and decodes each of the four colors with
     * ColorSerializer.
     */
    override fun serializer2(): KSerializer<ButtonWidgetColors> = Companion.serializer()
}
