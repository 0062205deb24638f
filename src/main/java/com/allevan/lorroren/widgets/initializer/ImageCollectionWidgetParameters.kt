/*
 * Holds serializable settings for an image collection widget: an optional title, a list of image
 * items and a randomize flag. Each item carries a weight and an optional condition set through
 * Weighted and ConditionSetProvider, plus a tap action pairing a route link with analytics.
 */
package com.allevan.lorroren.widgets.initializer

import app.conditions.ConditionSetProvider
import app.extensions.Weighted
import com.allevan.core.conditions.ConditionSet
import com.allevan.core.metrics.ItemNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Because items and randomize have no defaults, decoding fails when either is missing.
 */
@Serializable
data class ImageCollectionWidgetParameters(
    val title: String? = null,
    val items: List<Item>,
    val randomize: Boolean,
) : SerializableFormat<ImageCollectionWidgetParameters> {
    /**
     * Decoding also fails without imageName or onTap, while label, accessibilityName and
     * conditionSet may be left out.
     */
    @Serializable
    data class Item(
        val imageName: String,
        val label: String? = null,
        val accessibilityName: String? = null,
        val onTap: OnTap,
        // Defaults to 1 when built in code, but must be present in serialized data.
        @Required override val weight: Int = 1,
        override val conditionSet: ConditionSet? = null,
    ) : Weighted, ConditionSetProvider {
        @Serializable
        data class OnTap(
            val routeLink: String,
            val analytics: ItemNameAnalytics,
        )
    }

    /**
     * Returns the companion's serializer, so code that only holds a SerializableFormat can still
     * encode or decode this type.
     */
    override fun serializer2(): KSerializer<ImageCollectionWidgetParameters> = Companion.serializer()
}
