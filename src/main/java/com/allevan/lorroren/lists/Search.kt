/*
 * Serializable search entry holding the route link used on tap.
 */
package com.allevan.lorroren.lists

import kotlinx.serialization.Serializable

@Serializable
data class Search(
    val onTapRouteLink: String
)
