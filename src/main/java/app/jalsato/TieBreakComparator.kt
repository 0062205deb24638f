/*
 * Orders timeline items by the sort-index comparator first and breaks its ties by comparing their
 * stage values.
 */
package app.jalsato

import com.allevan.event.schedule.ui.timeline.TimelineAdapter

class TieBreakComparator<T>(@JvmField val primary: SortIndexComparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = primary.compare(a, b)
        if (result != 0) return result
        return compareValues((a as TimelineAdapter.TimelineItem).stage, (b as TimelineAdapter.TimelineItem).stage)
    }

}
