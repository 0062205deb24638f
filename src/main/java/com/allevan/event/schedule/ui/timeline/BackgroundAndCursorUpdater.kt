/*
 * Sizes four timeline items (past background, future background, time cursor and cursor arrow) to
 * match the current time, then asks for a new layout. Before the timeline starts, everything
 * counts as future. After it ends, everything counts as past. In between, both backgrounds meet at
 * the current time's x position, and the cursor and arrow are centred there. After a one-minute
 * delay, it launches a new coroutine on the adapter's lifecycle scope to repeat the update and
 * stores that coroutine's Job in cursorUpdateJob.
 */
package com.allevan.event.schedule.ui.timeline

import android.graphics.Rect
import com.allevan.floridasupercon.R
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BackgroundAndCursorUpdater(
    private val adapter: TimelineAdapter
) {

    suspend fun updateBackgroundAndCursor() {
        val items = adapter.items

        val currentDate = adapter.now()
        // A zero-size rect hides the past background, cursor or arrow item.
        val emptyRect = Rect(0, 0, 0, 0)

        if (currentDate.isBefore(adapter.startTime)) {
            // The whole timeline lies after the current time.

            items[adapter.pastBackgroundPosition].rect.set(emptyRect)
            items[adapter.cursorPosition].rect.set(emptyRect)
            items[adapter.cursorArrowPosition].rect.set(emptyRect)
            items[adapter.futureBackgroundPosition].rect.set(
                Rect(
                    0, 0,
                    adapter.totalWidth, adapter.backgroundHeight()
                )
            )
        } else if (currentDate.isAfter(adapter.endTime)) {
            // The whole timeline lies before the current time.

            items[adapter.futureBackgroundPosition].rect.set(emptyRect)
            items[adapter.cursorPosition].rect.set(emptyRect)
            items[adapter.cursorArrowPosition].rect.set(emptyRect)
            items[adapter.pastBackgroundPosition].rect.set(
                Rect(

                    0, 0,
                    adapter.totalWidth, adapter.backgroundHeight()
                )
            )
        } else {
            // Each piece is centred on this x. With integer halving, a cursorWidth of 5 gives a
            // half of 2, so x = 300 spans 298..302.
            val visibleStartX = adapter.xPositionOf(currentDate)
            val cursorWidth = (adapter.cursorWidth / 2)

            // Half of the arrow width, in pixels. The arrow gets its own height from
            // cursorArrowHeight instead of the full background height.
            val cursorArrowWidth =
                adapter.fragment.resources.getDimensionPixelSize(R.dimen.timeline_arrow_cursor_width) / 2

            items[adapter.pastBackgroundPosition].rect.set(
                Rect(
                    0, 0,
                    visibleStartX, adapter.backgroundHeight()
                )
            )

            items[adapter.futureBackgroundPosition].rect.set(
                Rect(

                    visibleStartX, 0,
                    adapter.totalWidth, adapter.backgroundHeight()
                )
            )
            items[adapter.cursorPosition].rect.set(
                Rect(

                    visibleStartX - cursorWidth, 0,
                    visibleStartX + cursorWidth, adapter.backgroundHeight()
                )
            )
            items[adapter.cursorArrowPosition].rect.set(
                Rect(

                    visibleStartX - cursorArrowWidth, 0,
                    visibleStartX + cursorArrowWidth, adapter.cursorArrowHeight()
                )
            )
        }
        // Only the rects change, so a new layout is requested to let the layout manager place the
        // views from them again.
        adapter.recyclerView?.requestLayout()

        // Each round runs in a fresh coroutine, and its Job replaces cursorUpdateJob. The field
        // therefore always holds the latest pending round.
        delay(1.minutes)
        adapter.cursorUpdateJob = adapter.lifecycleScope.launch {
            updateBackgroundAndCursor()
        }
    }
}
