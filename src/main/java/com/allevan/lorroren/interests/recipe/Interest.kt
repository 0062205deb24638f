/*
 * A serializable interest entry whose tags default to empty when the input omits them.
 */
package com.allevan.lorroren.interests.recipe

import kotlinx.serialization.Serializable

@Serializable
data class Interest(
    val id: String,
    val name: String,
    val order: Int,
    val analyticsName: String,
    val tags: List<String> = emptyList()
)
