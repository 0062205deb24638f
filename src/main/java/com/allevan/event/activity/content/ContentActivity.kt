/*
 * Serializable description of one content activity; id, name and photos have no defaults, so
 * decoding fails when any is missing.
 */
package com.allevan.event.activity.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentActivity(
    @SerialName("id")
    val id: Long,
    @SerialName("name")
    val name: String,
    val subtitle: String? = null,
    val description: String? = null,
    val photos: List<String>,
    val tags: List<String> = emptyList(),
    val order: Int? = null,
)
