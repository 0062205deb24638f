package com.allevan.event.reminders

import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.Serializable

/**
 * The params of "Event.ScheduleReminders" in a route link or feature info: its analytics screen name.
 */
@Serializable
data class RemindersData(val analytics: ScreenNameAnalytics)
