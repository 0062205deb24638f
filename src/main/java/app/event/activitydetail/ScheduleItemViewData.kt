/*
 * Holds the display and analytics values for one schedule item. Implementing ItemIdProvider<Long>
 * lets favorites managers add or remove it.
 */
package app.event.activitydetail

import app.analytics.myschedule.MyScheduleEvent
import app.favorites.ItemIdProvider

data class ScheduleItemViewData(
    override val itemId: Long,
    val name: String,
    val dayOfEvent: String?,
    val timeOfEvent: String?,
    val stage: String?,
    val stageDetailLink: String?,
    val isInMySchedule: Boolean,
    val myScheduleAnalyticsData: MyScheduleEvent.AnalyticsData,
) : ItemIdProvider<Long>
