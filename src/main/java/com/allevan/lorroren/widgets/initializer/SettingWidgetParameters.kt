/*
 * Holds a settings widget's serializable data: a title, an optional subtitle, both possibly
 * colored, and a tap target with its analytics.
 */
package com.allevan.lorroren.widgets.initializer

import app.color.ColorSerializer
import com.allevan.core.metrics.ItemNameAnalytics
import com.allevan.lorroren.color.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class SettingWidgetParameters(
    val title: Label,
    val subtitle: Label? = null,
    val onTap: OnTap,
): SerializableFormat<SettingWidgetParameters> {

    /**
     * Hands SerializableFormat callers the generated serializer for this class.
     */
    override fun serializer2(): KSerializer<SettingWidgetParameters> = serializer()

    /**
     * Color goes through ColorSerializer and defaults to null.
     */
    @Serializable
    data class Label(
        val label: String,
        @Serializable(ColorSerializer::class)
        val color: Color? = null,
    )

    @Serializable
    data class OnTap(
        val routeLink: String,
        val analytics: ItemNameAnalytics,
    )
}
