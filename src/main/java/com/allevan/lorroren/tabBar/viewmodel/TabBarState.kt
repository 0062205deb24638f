/*
 * Holds the serializable tab bar state; history defaults to an empty list and refreshToken to zero
 * when omitted.
 */
package com.allevan.lorroren.tabBar.viewmodel

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class TabBarState(
    val selectedIndex: Int,
    val itemStates: List<TabItemState>,
    val tabHistory: List<Int> = listOf(),
    val refreshToken: Int = 0,
) : SerializableFormat<TabBarState> {
    /**
     * Supplies the plugin-generated serializer required by SerializableFormat.
     */
    override fun serializer2(): KSerializer<TabBarState> = TabBarState.serializer()
}
