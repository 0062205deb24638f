/*
 * Holds a banner widget's kotlinx-serializable parameters: a required title, an optional subtitle
 * and an optional button, whose nested OnTap pairs a route link with analytics data.
 */
package com.allevan.lorroren.widgets.initializer

import com.allevan.core.metrics.ItemNameAnalytics
import serialization.SerializableFormat
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class BannerWidgetParameters(
    public val title: String,
    public val subtitle: String? = null,
    public val button: Button? = null
) : SerializableFormat<BannerWidgetParameters> {

    /**
     * Returns the plugin-generated serializer; a subtitle or button missing from the input decodes
     * to null through its default.
     */
    override fun serializer2(): KSerializer<BannerWidgetParameters> = Companion.serializer()

    @Serializable
    public data class Image(
        public val light: String,
        public val dark: String? = null,
    )

    @Serializable
    public data class OnTap(
        public val routeLink: String,
        public val analytics: ItemNameAnalytics,
    )

    @Serializable
    public data class Button(
        public val text: String,
        public val icon: String,
        public val onTap: OnTap
    )
}
