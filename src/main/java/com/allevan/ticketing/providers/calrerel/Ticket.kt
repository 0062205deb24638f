package com.allevan.ticketing.providers.calrerel

import kotlinx.serialization.Serializable

/**
 * A Calrerel ticket as it is dispatched to the remote state: its name and its start date as ISO
 * text, empty when the server sent none.
 */
@Serializable
data class Ticket(
    val name: String,
    val startDate: String,
)
