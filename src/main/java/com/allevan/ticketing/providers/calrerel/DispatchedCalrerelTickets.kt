/*
 * Wraps a ticket list in a serializable object whose serializer2 returns its generated serializer.
 */
package com.allevan.ticketing.providers.calrerel

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
internal data class DispatchedCalrerelTickets(
    val tickets: List<Ticket>,
) : SerializableFormat<DispatchedCalrerelTickets> {
    override fun serializer2(): KSerializer<DispatchedCalrerelTickets> = serializer()
}
