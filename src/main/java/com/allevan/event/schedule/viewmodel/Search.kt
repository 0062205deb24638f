/*
 * Serializable payload whose single route link is written under the key onTap.
 */
package com.allevan.event.schedule.viewmodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class Search(
    @SerialName("onTap") val onTapRouteLink: String,
)
