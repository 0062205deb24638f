/*
 * Serializable value that carries only a card identifier string.
 */
package com.allevan.pelvalia.services.attendee

import kotlinx.serialization.Serializable

@Serializable
data class VirtualAccessCard(
    val id: String,
)
