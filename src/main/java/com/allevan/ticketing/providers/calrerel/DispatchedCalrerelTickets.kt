package com.allevan.ticketing.providers.calrerel

import com.allevan.ticketing.models.Ticket
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import model.SerializableModel

/**
 * Wraps the ticket list so it can be stored or passed as one serializable model.
 */
@Serializable
internal data class DispatchedCalrerelTickets(
    val tickets: List<Ticket>,
) : SerializableModel<DispatchedCalrerelTickets> {
    override fun modelSerializer(): KSerializer<DispatchedCalrerelTickets> = serializer()
}
