package com.allevan.lorroren.widgets

import com.allevan.core.conditions.ConditionSet
import app.conditions.ConditionSetProvider
import serialization.SerializableFormat
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement
import kotlin.random.Random

/**
 * A collection of widgets configuration
 */
@Serializable
data class WidgetCollectionConfiguration(
    val instances: Map<String, Instance>,
) : SerializableFormat<WidgetCollectionConfiguration> {

    override fun serializer2(): KSerializer<WidgetCollectionConfiguration> =
        WidgetCollectionConfiguration.serializer()

    /**
     * A group of widgets with an optional header.
     */
    @Serializable
    data class Instance(
        val header: HeaderInfo? = null,
        val widgets: List<WidgetInfo>,
    ) {

        /**
         * The optional header shown above the widgets of an instance
         */
        @Serializable
        data class HeaderInfo(
            val imageName: String,
            val ratio: Float,
            val cornerRadius: Int? = null,
            val shadow: Boolean? = null,
            val accessibilityLabel: String? = null,
        )

        /**
         * A widget drawn on a page, identified by its [key], with [params] that are specific for each widget and an optional [conditionSet].
         */
        @Serializable
        data class WidgetInfo(
            val key: WidgetKey,
            val params: JsonElement,
            override val conditionSet: ConditionSet? = null,
        ) : ConditionSetProvider

        /**
         * Immutable wrapper class comprised of a widget [name] and [version] that aims to be used as a unique key identifying a widget.
         */
        @Serializable
        data class WidgetKey(
            val name: String,
            val version: Int,
        )
    }

    /**
     * A transient [randomSalt], generated anew for each created configuration
     */
    @Transient
    val randomSalt: Long = Random.nextLong()
}
