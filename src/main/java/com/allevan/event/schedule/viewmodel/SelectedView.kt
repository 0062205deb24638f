package com.allevan.event.schedule.viewmodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How the schedule shows the day: as a list or as a timeline.
 */
@Serializable
enum class SelectedView {
    @SerialName("list") List,
    @SerialName("timeline") Timeline,
}
