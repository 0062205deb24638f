package com.allevan.lorroren.tabBar

import com.allevan.core.metrics.ItemNameAnalytics
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.route.Route
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Params of the "LorroRen.TabBar" feature: the tabs, and which one shows first.
 */
@Serializable
data class TabBarData(
    val defaultTabIndex: Int = 0,
    val displayNavigationItem: Boolean? = null,
    val navbarLegacyTracking: Boolean? = null,
    val items: List<Item>,
) : SerializableFormat<TabBarData> {

    /**
     * One tab: [key] is the localization key of its label, [iconName] the image of its icon.
     */
    @Serializable
    data class Item(
        val key: String,
        val iconName: String,
        val analytics: ItemNameAnalytics,
        val sectionLabel: SectionLabel? = null,
        val display: Display,
    )

    @Serializable
    data class SectionLabel(val name: String)

    /**
     * A tab either embeds a feature below the bar or routes elsewhere when tapped.
     */
    @Serializable
    sealed class Display {
        @Serializable
        @SerialName("embedded")
        data class Embedded(val feature: FeatureInfo) : Display()

        @Serializable
        @SerialName("routing")
        data class Routing(val route: Route) : Display()
    }

    override fun serializer2(): KSerializer<TabBarData> = Companion.serializer()
}
