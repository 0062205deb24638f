/*
 * Sets the timeline's initial scroll after a layout pass. It restores a saved position when the
 * layout manager holds one. Otherwise it scrolls so the current time sits in view, or goes to the
 * origin when that time lies outside the timeline's range.
 */
package app.jalsato

import android.view.View

import com.allevan.event.schedule.ui.timeline.TimelineAdapter
import com.allevan.event.schedule.ui.timeline.TimelineLayoutManager

class ScrollToNowListener(@JvmField val timeline: TimelineAdapter) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing itself first makes this listener run once, so later layout passes don't reset
        // the scroll.
        view.removeOnLayoutChangeListener(this)

        val now = timeline.now()
        val layoutManager = timeline.recyclerView?.layoutManager
        var timelineLayoutManager = layoutManager as? TimelineLayoutManager

        // Only a TimelineLayoutManager has pendingState and restoreScrollPosition, so any other
        // layout manager is left unscrolled.
        if (timelineLayoutManager == null) return

        // A pending saved position is restored instead of scrolling to the current time
        val pendingScrollPosition = timelineLayoutManager.pendingState
        if (pendingScrollPosition != null) {
            timelineLayoutManager.restoreScrollPosition(pendingScrollPosition.xOffset, pendingScrollPosition.yOffset)
            // Clearing pendingState stops a later pass from restoring it again, and nulling the
            // local makes the next check end the method.
            timelineLayoutManager.pendingState = null
            timelineLayoutManager = null
        }

        if (timelineLayoutManager == null) return
        val startTime = timeline.startTime

        // The bounds themselves count as in range, so only times strictly before startTime or
        // after endTime reset to the origin.
        if(now > timeline.endTime || now < startTime){
            timelineLayoutManager.restoreScrollPosition(0, 0)
            return
        }

        // Places the current time about a third into the visible range, not before the start
        val target = now
            .minusMinutes(
                (timeline.visibleMinutes * 0.33).toLong(),
            )
            .run {
                // With 180 visible minutes, 0.33 gives 59.4, truncated to 59. At 10:30 the target
                // becomes 9:31, or startTime if that is later.
                if (this < startTime) startTime else this
            }
            .run {
                timeline.offsetForTime(this)
            }

        // Only the horizontal offset follows the current time, and the vertical offset is reset to
        // 0.
        timelineLayoutManager.restoreScrollPosition(target, 0)
    }
}
