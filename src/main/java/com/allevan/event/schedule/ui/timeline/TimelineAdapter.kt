package com.allevan.event.schedule.ui.timeline

import java.time.ZonedDateTime

/**
 * The timeline's items: one cell per schedule item of the day, with whether it is in My Schedule.
 */
class TimelineAdapter {
    var items: List<TimelineItem> = emptyList()

    data class TimelineItem(
        val id: Long,
        val name: String,
        val startDate: ZonedDateTime?,
        val isInMySchedule: Boolean,
    )
}
