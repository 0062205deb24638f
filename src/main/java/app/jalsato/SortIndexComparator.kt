/*
 * Compares timeline items by their sortIndex alone and leaves null handling and direction to the
 * delegate.
 */
package app.jalsato

import com.allevan.event.schedule.ui.timeline.TimelineAdapter

class SortIndexComparator<T>(@JvmField val delegate: Comparator<Int?>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return delegate.compare((a as TimelineAdapter.TimelineItem).sortIndex, (b as TimelineAdapter.TimelineItem).sortIndex)
    }

}
