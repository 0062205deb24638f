package com.allevan.event.schedule.viewmodel

/**
 * The rows of the schedule list for the selected day.
 */
data class ListViewState(val items: List<ScheduleListItem>)
