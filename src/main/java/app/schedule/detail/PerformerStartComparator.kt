/*
 * Orders timed schedule items by ascending start date, for sorting a performer's schedule.
 */
package app.schedule.detail

import com.allevan.event.data.TimedScheduleItem

internal class PerformerStartComparator : Comparator<TimedScheduleItem> {
    override fun compare(leftItem: TimedScheduleItem, rightItem: TimedScheduleItem): Int {
        return compareValues(leftItem.timeSlot.startDate, rightItem.timeSlot.startDate)
    }
}
