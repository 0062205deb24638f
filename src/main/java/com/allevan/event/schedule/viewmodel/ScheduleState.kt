/*
 * Holds the schedule screen's state. The transient layout, items, list and timeline are skipped
 * when serialized and come back as their defaults, so only the selection, view and header persist.
 */
package com.allevan.event.schedule.viewmodel

import com.allevan.event.data.TimedScheduleItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import layout.ScreenLayout
import schedule.ScheduleSelection
import serialization.SerializableFormat

@Serializable
data class ScheduleState(
    @Transient
    val layout: ScreenLayout? = null,
    @Transient
    val items: List<TimedScheduleItem> = emptyList(),
    val selectedSchedule: Set<ScheduleSelection> = emptySet(),
    val selectedView: SelectedView = SelectedView.List,
    val header: ViewState.HeaderState = ViewState.HeaderState(null, null),
    @Transient
    val list: ListViewState? = null,
    @Transient
    val timeline: ScheduleListState? = null,
) : SerializableFormat<ScheduleState> {
    /**
     * True when MySchedule is in the selection, alone or with others.
     */
    val isMyScheduleSelected: Boolean
        get() = selectedSchedule.contains(ScheduleSelection.MySchedule)

    override fun serializer2(): KSerializer<ScheduleState> = ScheduleState.serializer()
}
