/*
 * Holds a description and a button whose tap carries a route link and analytics data, all
 * serializable together as one nested structure.
 */
package com.allevan.lorroren.widgets.initializer

import com.allevan.core.metrics.ItemNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class UnregisteredAccountWidgetParameters(val description: String, val button: Button) :
    SerializableFormat<UnregisteredAccountWidgetParameters> {

    override fun serializer2(): KSerializer<UnregisteredAccountWidgetParameters> = Companion.serializer()

    @Serializable
    data class Button(val title: String, val onTap: OnTap)

    @Serializable
    data class OnTap(val routeLink: String, val analytics: ItemNameAnalytics)
}
