package com.allevan.lorroren.widgets.initializer

import app.conditions.ConditionSetProvider
import app.extensions.Weighted
import com.allevan.core.conditions.ConditionSet
import com.allevan.core.metrics.ItemNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * [LinksCollectionWidgetParameters] object that contains all the
 * [LinksCollectionWidgetParameters.Link] belonging to the
 * same associated view in the same screen.
 *
 * The [title] associated to the collection is optional.
 */
@Serializable
data class LinksCollectionWidgetParameters(
    /**
     * Optional human-readable Title associated to the links collection.
     */
    val title: String? = null,
    /**
     * The list of links contained in the collection
     */
    val links: List<Link>,
    /**
     * Determines whether the links should be displayed in shuffled or deterministic order
     */
    val randomize: Boolean,
) : SerializableFormat<LinksCollectionWidgetParameters> {

    override fun serializer2(): KSerializer<LinksCollectionWidgetParameters> = Companion.serializer()

    /**
     * [LinksCollectionWidgetParameters.Link] data class to hold
     * the information of each link in the collection.
     *
     * The [onTap] property is mandatory, the [conditionSet] is optional.
     */
    @Serializable
    data class Link(
        /**
         * [Icon] data class required to carry useful information relative to the icon shown
         * in each link inside the view
         */
        val icon: Icon,
        /**
         * Optional human-readable call to action associated to the link.
         */
        val text: String? = null,
        /**
         * Optional accessibility label associated to the link.
         */
        val accessibilityLabel: String? = null,
        /**
         * Action performed when the link is tapped
         */
        val onTap: String,
        override val weight: Int,
        val analytics: ItemNameAnalytics,
        override val conditionSet: ConditionSet? = null,
    ) : ConditionSetProvider, Weighted {

        /**
         * [Icon] data class required to carry useful information relative to the icon shown
         * in each link inside the [LinksCollectionWidgetParameters]
         */
        @Serializable
        data class Icon(
            /**
             * Defines whether the icon should be colored.
             */
            val shouldColor: Boolean,
            /**
             * Icon used on the light theme
             */
            val light: String,
            /**
             * Icon used on the dark theme.
             * If absent, the [light] version is used for both themes
             */
            val dark: String = light,
        )
    }
}
