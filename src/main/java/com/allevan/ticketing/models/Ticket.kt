package com.allevan.ticketing.models

import kotlinx.serialization.Serializable
import serializer.ZonedDateTimeSerializer
import java.time.ZonedDateTime

/**
 * A ticket as the ticket list shows it: the title, the code drawn as a QR code, and the optional
 * subtitle and info lines. Providers build it as Ticket(name, id, startDate).
 */
@Serializable
data class Ticket(
    val title: String,
    val code: String,
    @Serializable(with = ZonedDateTimeSerializer::class)
    val date: ZonedDateTime? = null,
    val subtitle: String? = null,
    val info: String? = null,
)
