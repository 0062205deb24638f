/*
 * Adapts an item handler into a one-argument callback that requires a View argument, then calls
 * the handler with the bound timeline item.
 */
package app.jalsato

import android.view.View

import com.allevan.event.schedule.ui.timeline.TimelineAdapter

class BoundClickHandler(
    @JvmField val handler: Function1<TimelineAdapter.TimelineItem, Unit>,
    @JvmField val item: TimelineAdapter.TimelineItem
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any {
        p0 as View
        handler.invoke(item)
        return Unit
    }
}
