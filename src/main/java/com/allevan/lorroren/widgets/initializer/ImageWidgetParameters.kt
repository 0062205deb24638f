/*
 * Holds the serializable settings for an image widget; `serializer2` returns the generated kotlinx
 * serializer so code typed against `SerializableFormat` can encode and decode it.
 */
package com.allevan.lorroren.widgets.initializer

import com.allevan.core.metrics.ItemNameAnalytics
import com.allevan.lorroren.navigation.route.Route
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class ImageWidgetParameters(
    val image: Image,
    val accessibilityLabel: String? = null,
    val analytics: ItemNameAnalytics,
    val onTap: Route? = null,
) : SerializableFormat<ImageWidgetParameters> {

    override fun serializer2(): KSerializer<ImageWidgetParameters> = Companion.serializer()

    /**
     * `dark` defaults to null, so input that omits it still decodes; `light` has no default and
     * must be present.
     */
    @Serializable
    data class Image(
        val light: String,
        val dark: String? = null,
    )
}
