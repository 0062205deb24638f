/*
 * Serializable tag that holds only a display name.
 */
package com.allevan.lorroren.tags

import kotlinx.serialization.Serializable

@Serializable
internal data class DisplayableTag(
    val name: String
)
