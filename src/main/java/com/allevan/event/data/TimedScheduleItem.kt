/*
 * Bundles a schedule item with its time slot and an optional stage into one serializable value.
 */
package com.allevan.event.data

import com.allevan.event.schedule.ScheduleItem
import com.allevan.event.stage.Stage
import com.allevan.event.timeSlot.TimeSlot
import kotlinx.serialization.Serializable

/**
 * When decoding, a missing stage field falls back to its default of null.
 */
@Serializable
data class TimedScheduleItem(
    val scheduleItem: ScheduleItem,
    val timeSlot: TimeSlot,
    val stage: Stage? = null,
)
