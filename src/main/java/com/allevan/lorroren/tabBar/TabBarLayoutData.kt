/*
 * Serializable tab bar layout settings that TabBarFeature.buildLayout builds and passes to
 * TabBarFragment.
 */
package com.allevan.lorroren.tabBar

import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Layout parameters for the Tab Bar
 */
@Serializable
public data class TabBarLayoutData(
    val defaultTabIndex: Int,
    val trackMetadata: Boolean?,
    val items: List<TabBarData.Item>,
    val redirectionHash: RedirectionHash,
) : SerializableFormat<TabBarLayoutData> {
    override fun serializer2(): KSerializer<TabBarLayoutData> = Companion.serializer()
}
