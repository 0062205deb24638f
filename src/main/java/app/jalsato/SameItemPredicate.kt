/*
 * Tests whether a given timeline item has the same id as the fixed new item, whatever its other
 * fields hold.
 */
package app.jalsato

import com.allevan.event.schedule.ui.timeline.TimelineAdapter

class SameItemPredicate(@JvmField val newItem: TimelineAdapter.TimelineItem) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any {
        val oldItem = p0 as TimelineAdapter.TimelineItem
        return oldItem.id == newItem.id
    }
}
