package com.allevan.lorroren.widgets.initializer

import com.allevan.core.metrics.ItemNameIdAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * An ad card: its image, the route link a tap opens and the ad's analytics name and id.
 */
@Serializable
data class CardAdWidgetLayoutParameters(
    val imageName: String,
    val accessibilityLabel: String? = null,
    val onTapRouteLink: String? = null,
    val analytics: ItemNameIdAnalytics,
) : SerializableFormat<CardAdWidgetLayoutParameters> {

    override fun serializer2(): KSerializer<CardAdWidgetLayoutParameters> = Companion.serializer()
}
