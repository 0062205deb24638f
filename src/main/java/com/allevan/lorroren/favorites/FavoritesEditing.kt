/*
 * Serializable add and remove icons, each pairing an icon string with an accessibility label.
 */
package com.allevan.lorroren.favorites

import kotlinx.serialization.Serializable

@Serializable
data class FavoritesEditing(
    val add: Icon,
    val remove: Icon,
) {

    @Serializable
    data class Icon(
        val icon: String,
        val accessibilityLabel: String
    )

}
