/*
 * Serializable settings for a widget showing a named image, a title, an optional body and an
 * optional tap action.
 */
package com.allevan.lorroren.widgets.initializer

import com.allevan.core.metrics.ItemNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class ImageWithLabelWidgetParameters(
    val imageName: String,
    val title: String,
    val body: String? = null,
    val onTap: OnTap? = null,
    val accessibilityLabel: String? = null
) : SerializableFormat<ImageWithLabelWidgetParameters> {

    override fun serializer2(): KSerializer<ImageWithLabelWidgetParameters> = Companion.serializer()

    /**
     * If `onTap` is present, both `routeLink` and `analytics` must be present too, because neither
     * has a default.
     */
    @Serializable
    data class OnTap(
        val routeLink: String,
        val analytics: ItemNameAnalytics
    )
}
