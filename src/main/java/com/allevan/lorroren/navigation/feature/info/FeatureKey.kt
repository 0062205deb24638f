/*
 * Serializable identity of a feature: its name plus an integer version.
 */
package com.allevan.lorroren.navigation.feature.info

import kotlinx.serialization.Serializable

@Serializable
data class FeatureKey(
    val name: String,
    val version: Int,
)
