package com.allevan.event.schedule.viewmodel

import kotlinx.serialization.Serializable

/**
 * How the date picker shows the event's days: one button per day, or by month.
 */
@Serializable
enum class DisplayMode { DAILY, MONTHLY }
