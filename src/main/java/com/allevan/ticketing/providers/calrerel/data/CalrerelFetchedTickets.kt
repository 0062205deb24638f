/*
 * Models a list of fetched tickets for kotlinx.serialization and exposes its generated serializer
 * through SerializableFormat's serializer2.
 */
package com.allevan.ticketing.providers.calrerel.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class CalrerelFetchedTickets(
    val tickets: List<Ticket>
) : SerializableFormat<CalrerelFetchedTickets> {

    override fun serializer2(): KSerializer<CalrerelFetchedTickets> = Companion.serializer()

    /**
     * Maps the keys "void" and "event_start_time_iso"; a missing start time decodes as null.
     */
    @Serializable
    data class Ticket(
        val name: String,
        val id: String,
        @SerialName("void")
        val voided: Boolean,
        @SerialName("event_start_time_iso")
        val startDate: String? = null,
    )

}
