package com.allevan.event.timeSlot

import kotlinx.serialization.Serializable
import serializer.ZonedDateTimeSerializer
import java.time.ZonedDateTime

/**
 * When a schedule item takes place: its day of the event and, if known, its start and end.
 */
@Serializable
data class TimeSlot(
    val id: Long,
    val scheduleItemId: Long,
    @Serializable(with = ZonedDateTimeSerializer::class) val dayOfEvent: ZonedDateTime,
    @Serializable(with = ZonedDateTimeSerializer::class) val startDate: ZonedDateTime? = null,
    @Serializable(with = ZonedDateTimeSerializer::class) val endDate: ZonedDateTime? = null,
)
