package com.allevan.event.schedule.ui

import com.allevan.event.schedule.viewmodel.ScheduleListItem

/**
 * Whether a row stands for the same entry as [item]: schedule items by their id, other rows when
 * equal. [kind] 0 is the list's match.
 */
class ScheduleItemMatcher(private val item: ScheduleListItem, private val kind: Int) : (ScheduleListItem) -> Boolean {
    override fun invoke(other: ScheduleListItem): Boolean =
        if (item is ScheduleListItem.ScheduleItem && other is ScheduleListItem.ScheduleItem) item.itemId == other.itemId else item == other
}
