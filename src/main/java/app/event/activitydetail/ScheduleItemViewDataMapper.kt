package app.event.activitydetail

import app.analytics.myschedule.MyScheduleEvent
import com.allevan.event.schedule.ScheduleItem
import com.allevan.event.stage.Stage
import com.allevan.event.timeSlot.TimeSlot
import context.GlobalContextHolder
import localization.LocalizationService
import localization.localize
import java.time.format.DateTimeFormatter
import timeformat.formatTimeLabel

/**
 * The row of a schedule item on a detail page: its localized name, day and hours of [timeSlot],
 * [stage] with its link, and whether it is in My Schedule. [scopePrefix] is the page's screen name,
 * which the My Schedule analytics carry.
 */
internal fun ScheduleItem.toViewData(
    scopePrefix: String,
    isSelected: Boolean,
    timeSlot: TimeSlot?,
    stage: Stage?,
    includeTags: Boolean,
): ScheduleItemViewData {
    val localization = GlobalContextHolder.resolve<LocalizationService>()
    val localizedName = localization.localize(name)
    return ScheduleItemViewData(
        itemId = itemId,
        name = localizedName,
        dayOfEvent = timeSlot?.dayOfEvent?.format(DateTimeFormatter.ofPattern("EEEE d MMMM")),
        timeOfEvent = timeSlot?.takeIf { it.startDate != null }?.let { formatTimeLabel(it, hideEndTime = false) },
        stage = stage?.name?.let { localization.localize(it) },
        stageDetailLink = stage?.stageDetailLink,
        isInMySchedule = isSelected,
        myScheduleAnalyticsData = MyScheduleEvent.AnalyticsData(itemId, localizedName, scopePrefix),
    )
}
