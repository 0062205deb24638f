package com.allevan.lorroren.widgets.initializer

import app.conditions.ConditionSetProvider
import app.extensions.Weighted
import com.allevan.core.conditions.ConditionSet
import com.allevan.core.metrics.ItemNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Serializable parameters for the full-width image carousel widget.
 */
@Serializable
public data class VeldeNiaCarouselWidgetParameters(
    public val accessibilityLabel: String?,
    public val images: List<Image>,
    public val ratio: Float,
    public val randomize: Boolean,
) : SerializableFormat<VeldeNiaCarouselWidgetParameters> {
    /**
     * Serializable parameters for an image in the image carousel widget.
     */
    @Serializable
    public data class Image internal constructor(
        /**
         * The name of the image identifier.
         */
        public val imageName: String,
        /**
         * The accessibility label of the image.
         */
        public val accessibilityLabel: String,
        /**
         * If this value is provided, the onTap handler for this image.
         */
        public val onTap: OnTap? = null,

        override val weight: Int,
        override val conditionSet: ConditionSet? = null,
    ) : ConditionSetProvider, Weighted

    /**
     * Events associated with a tap interaction in the image carousel.
     */
    @Serializable
    public data class OnTap internal constructor(
        /**
         * The Navigation Route associated to this value.
         */
        public val routeLink: String,

        /**
         * The analytics.
         */
        public val analytics: ItemNameAnalytics,
    )

    /**
     * Lets code that only holds a SerializableFormat encode or decode these parameters without
     * naming the concrete type. Decoding requires every field without a default, including the
     * nullable top-level accessibilityLabel. Only onTap and conditionSet on Image may be missing;
     * they then become null.
     */
    override fun serializer2(): KSerializer<VeldeNiaCarouselWidgetParameters> {
        return serializer()
    }
}
