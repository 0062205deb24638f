/*
 * Lays out a two-axis scrolling timeline in which each adapter position has a precomputed rect in
 * TimelineAdapter.items, given in content coordinates. Views are placed at that rect plus padding,
 * and are shifted by the scroll offset only on the axes where the item scrolls. Stage headers pin
 * below stickyHeaderTop and are pushed up by the next header. onLayoutChildren caches the content
 * size and recycler, then calls layoutVisibleItems, which scraps all views and re-adds those whose
 * rect meets the window. The scroll methods clamp each delta, update scrollOffset, shift the
 * existing children and lay out again. Scrolling does nothing until the first layout with items,
 * which calls onLayoutCompleted once per attachment.
 */
package com.allevan.event.schedule.ui.timeline

import android.graphics.Point
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.core.graphics.component1
import androidx.core.graphics.component2
import androidx.recyclerview.widget.RecyclerView
import app.logging.warn
import context.GlobalContextHolder
import scope.ScopeResolver
import java.util.WeakHashMap
import kotlin.math.min

internal class TimelineLayoutManager(
    private val timelineData: TimelineAdapter,
    private val onLayoutCompleted: () -> Unit
) : RecyclerView.LayoutManager() {
    /**
     * Taken from the latest onLayoutChildren and cleared on detach. restoreScrollPosition needs
     * it.
     */
    private var recycler: RecyclerView.Recycler? = null

    /**
     * Recomputed on each layout: an axis scrolls only when the content is larger than the view on
     * that axis, without counting padding.
     */
    private var canScrollVertically: Boolean = true
    private var canScrollHorizontally: Boolean = true

    /**
     * The current scroll in content pixels. layoutVisibleItems clamps both coordinates to 0..max.
     */
    private val scrollOffset = Point(0, 0)

    /**
     * The last SavedState passed to onRestoreInstanceState.
     */
    var pendingState: SavedState? = null
    /**
     * Gates scrolling and the one-time onLayoutCompleted call. It is reset on detach.
     */
    private var laidOut = false

    // Stage header tops in content coordinates, as first read before any pinning.
    private val stageHeaderTops = WeakHashMap<TimelineAdapter.Cell, Int>()

    /**
     * The first call for a header caches its current top, before pinning changes it. Later calls
     * return that cached top even after the rect has been moved.
     */
    private fun originalStageTop(key: Int): Int =
        timelineData.stageHeaders.get(key).let { stageHeaderTops.getOrPut(it) { it.rect.top } }

    /**
     * Turns absolute targets into deltas from the current offset and passes them to the clamped
     * scroll methods. For example, offset (100, 50) and target (300, 20) give dy = -30 and dx =
     * 200. Without a recycler, nothing happens.
     */
    fun restoreScrollPosition(scrollX: Int, scrollY: Int) {
        val safeRecycler = this.recycler

        if (safeRecycler == null) {
            return
        }

        val offset = scrollOffset

        scrollVerticallyBy(scrollY - offset.y, safeRecycler, RecyclerView.State())
        horizontalScrollBy(scrollX - offset.x, safeRecycler)
    }

    override fun canScrollHorizontally(): Boolean {
        return canScrollHorizontally
    }

    override fun canScrollVertically(): Boolean {
        return canScrollVertically
    }


    /**
     * Only the scroll offset is saved. The layout itself is rebuilt from the adapter.
     */
    override fun onSaveInstanceState(): Parcelable {
        return SavedState(scrollOffset.x, scrollOffset.y)
    }

    /**
     * Applied at once, so it moves the view only when a recycler is held and a layout has
     * completed. Otherwise the scroll methods return 0.
     */
    override fun onRestoreInstanceState(parcelable: Parcelable?) {

        if (parcelable is SavedState) {
            pendingState = parcelable

            this.restoreScrollPosition(parcelable.xOffset, parcelable.yOffset)
        }
    }

    /**
     * RecyclerView calls this for horizontal scrolls, and the shared helper does the work.
     */
    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        return horizontalScrollBy(dx, recycler)
    }

    /**
     * Main cycle of the schedule: this method calculates what must be drawn on screen.
     * It calculates the adapter items that intersect with the RecyclerView window and draws their
     * corresponding view elements.
     * Headers are calculated separately, as they need to be aligned to the top of the RecyclerView.
     */
    private fun layoutVisibleItems(recycler: RecyclerView.Recycler) {
        val headers = timelineData.stageHeaders
        val allItems = timelineData.items

        // The scroll offset is split into scrollX and scrollY before it is clamped below.
        scrollOffset.let { (scrollX, scrollY) ->
            val headerView = scrollY + timelineData.stickyHeaderTop
            // The last header is skipped because no header follows to push it. The rects are
            // changed in the adapter itself, which is why originalStageTop caches the original
            // tops.
            for (i in 0 until headers.size() - 1) {
                val stageKey = headers.keyAt(i)
                val nextStageTop = headers[headers.keyAt(headers.indexOfKey(stageKey) + 1)].rect.top
                val item = allItems[stageKey] ?: continue

                val headerRect = item.rect
                // Example: header height 40, next top 500 and sticky line at 520 move this header
                // to 460..500, just above the next one.
                if (headerView > nextStageTop) {
                    headerRect.top = nextStageTop - timelineData.stageHeaderHeight()
                    headerRect.bottom = nextStageTop
                }
            }

            // Example: totalWidth 2000, no padding and width 1080 give a maximum of 920. Content
            // narrower than the view gives 0.
            val maxScrollX = (totalWidth + paddingLeft + paddingRight - width).coerceAtLeast(0)
            val constrainedScrollX = scrollX.coerceIn(0..maxScrollX)

            val maxScrollY = (totalHeight + paddingTop + paddingBottom - height).coerceAtLeast(0)
            val constrainedScrollY = scrollY.coerceIn(0..maxScrollY)
            scrollOffset.set(constrainedScrollX, constrainedScrollY)
        }

        // Every child is scrapped and only visible ones are re-added. The recycler hands back
        // scrapped views for the same positions.
        detachAndScrapAttachedViews(recycler)

        val visibleWindow = Rect(0, 0, width, height)

        // Keeps visible positions in index order without duplicates, so views are added in that
        // order.
        val referenceFrames = LinkedHashSet<Int>()
        // Every index below size() is used as a key. Positions with no item are skipped.
        for (index in 0 until allItems.size()) {
            val slot = allItems[index] ?: continue

            // Making a copy, because we don't want to adjust the original layout rect.
            val layoutRect = Rect(slot.rect).also { applyStickyOffset(it, slot.scrollsHorizontally, slot.scrollsVertically) }
            if (visibleWindow.intersects(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom)
            ) {
                referenceFrames.add(index) // This item intersects the window
            }
        }

        for (position in referenceFrames) {
            if (position <= itemCount) {
                val slot = allItems[position] ?: continue
                // Use the recycler to get the view for the element at 'position'
                val view = try {
                    // If a view cannot be obtained, a warning is logged and the pass stops. Later
                    // visible items stay unattached until the next layout.
                    recycler.getViewForPosition(position)
                } catch (ex: Throwable) {
                    (GlobalContextHolder.get() as ScopeResolver).logger.warn("View couldn't be retrieved from RecyclerView")
                    return
                }

                addView(view)

                // Again, we'd like to keep the original slot rect unmodified.
                val layoutRect = Rect(slot.rect).also { applyStickyOffset(it, slot.scrollsHorizontally, slot.scrollsVertically) }

                // The bounds are set directly, then the view is measured exactly to the rect and
                // laid out again inside the decoration insets.
                view.right = layoutRect.right
                view.left = layoutRect.left
                view.top = layoutRect.top
                view.bottom = layoutRect.bottom

                view.measure(
                    View.MeasureSpec.makeMeasureSpec(layoutRect.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(layoutRect.height(), View.MeasureSpec.EXACTLY)
                )

                // Set the elevation from the order of the slot type.
                view.elevation = slot.type.ordinal.toFloat()

                // The decoration insets shrink the view inward from each side of its slot.
                val decorInsets = Rect().also { calculateItemDecorationsForChild(view, it) }
                view.layout(
                    view.left + decorInsets.left,
                    view.top + decorInsets.top,
                    view.right - decorInsets.right,
                    view.bottom - decorInsets.bottom
                )
            }
        }
    }

    /**
     * A true flag means the item follows scrolling on that axis. Example: left 500, scroll x 200
     * and paddingLeft 16 give 316 for a scrolling item and 516 for a fixed one.
     */
    private fun applyStickyOffset(rect: Rect, stickyX: Boolean, stickyY: Boolean) {
        val scrollX = if (stickyX) -scrollOffset.x else 0
        val scrollY = if (stickyY) -scrollOffset.y else 0
        rect.offset(paddingLeft + scrollX, paddingTop + scrollY)
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        // -2 is WRAP_CONTENT for both width and height.
        return RecyclerView.LayoutParams(-2, -2)
    }

    /**
     * Content size, copied from the adapter on each onLayoutChildren.
     */
    private var totalWidth: Int = 0
    private var totalHeight: Int = 0

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        this.recycler = recycler

        totalWidth = timelineData.totalWidth
        totalHeight = timelineData.totalHeight

        canScrollVertically = totalHeight > height
        canScrollHorizontally = totalWidth > width

        if (itemCount == 0) {
            // Removing from the last index down keeps the remaining indices valid.
            for (i in childCount - 1 downTo 0) {
                this@TimelineLayoutManager.removeAndRecycleViewAt(i, recycler)
            }
        } else {
            layoutVisibleItems(recycler)

            // Runs once per attachment, because onDetachedFromWindow resets laidOut.
            if (!laidOut) {
                laidOut = true
                onLayoutCompleted()
            }
        }
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        if (!laidOut) {
            return 0
        }

        // Example: totalHeight 3000, no padding, height 2000 and offset 900 cut dy = 300 to 100.
        // An upward dy of -500 at offset 200 becomes -200.
        val deltaDy = if (dy > 0) {
            val overScrollAmount = totalHeight + paddingTop + paddingBottom - height
            min(dy, (overScrollAmount - scrollOffset.y))
        } else {
            -min(-dy, scrollOffset.y)
        }

        scrollOffset.offset(0, deltaDy)

        // Adjusts the children in place before the full layout pass below.
        for (i in 0 until childCount) {
            val view = getChildAt(i) ?: continue
            val position = getPosition(view)

            val stickyTop = timelineData.stickyHeaderTop
            val headers = timelineData.stageHeaders
            // The content y that now sits at the sticky line, after the scroll.
            val appliedOffsetTop = scrollOffset.y + stickyTop
            val slot = timelineData.items[position]

            when {
                slot != null && slot.type == TimelineAdapter.Type.STAGE -> {
                    // Stage headers stick to the top of the screen and get pushed up
                    // by the next stage header as it reaches them.
                    val nextIndex =
                        (headers.indexOfKey(position) + 1).let { if (it < headers.size()) it else null }
                    val inset = totalHeight

                    val nextStart = if (nextIndex != null) {
                        val nextHeading = headers[headers.keyAt(nextIndex)]
                        nextHeading.rect.top
                    } else {
                        inset
                    }

                    val currentStart = originalStageTop(position)
                    // Three cases. The header pins at stickyTop while the sticky line is between
                    // its original top and the next header's top minus its height. It is pushed up
                    // by the overlap when the next header is closer than one header height.
                    // Otherwise it scrolls at its original position. Example: height 40, stickyTop
                    // 0, next at 1000 and line at 980 give -20.
                    val yPos = if (appliedOffsetTop <= min(
                            (nextStart - timelineData.stageHeaderHeight()),
                            inset
                        ) && currentStart <= appliedOffsetTop
                    ) {
                        stickyTop
                    } else {
                        if (appliedOffsetTop <= min(nextStart, inset)
                            && nextStart - timelineData.stageHeaderHeight() <= appliedOffsetTop
                        ) {
                            stickyTop - (timelineData.stageHeaderHeight() - (nextStart - appliedOffsetTop))
                        } else {
                            currentStart - scrollOffset.y
                        }
                    }

                    view.top = yPos
                    view.bottom = timelineData.stageHeaderHeight() + yPos

                    // Writes the on-screen position back to the slot in content coordinates, so
                    // layoutVisibleItems draws the header there.
                    slot.rect.top = yPos + scrollOffset.y
                    slot.rect.bottom = yPos + scrollOffset.y + timelineData.stageHeaderHeight()
                }

                // Other items that scroll vertically move against the delta. Fixed items stay
                // where they are.
                timelineData.items[position]?.scrollsVertically == true -> {
                    view.offsetTopAndBottom(-deltaDy)
                }
            }
        }

        // Re-adding visible views brings in items that newly entered the window. The returned
        // delta is the distance actually scrolled.
        layoutVisibleItems(recycler)
        return deltaDy
    }

    private fun horizontalScrollBy(dx: Int, recycler: RecyclerView.Recycler): Int {
        if (!laidOut) {
            return 0
        }

        val deltaDx = if (dx > 0) {
            // The maximum is never below 0, so a positive dx never produces a backward delta when
            // the content is narrower than the view.
            min(dx, (totalWidth + paddingLeft + paddingRight - width - scrollOffset.x).coerceAtLeast(0))
        } else {
            -min(-dx, scrollOffset.x)
        }

        scrollOffset.offset(deltaDx, 0)

        for (i in 0 until childCount) {
            val view = getChildAt(i) ?: continue
            val position = getPosition(view)

            // Only items that scroll horizontally are shifted. Pinned columns keep their x
            // position.
            val slot = timelineData.items[position] ?: continue
            if (slot.scrollsHorizontally) {
                view.offsetLeftAndRight(-deltaDx)
            }
        }

        layoutVisibleItems(recycler)
        return deltaDx
    }

    /**
     * Without a recycler and with laidOut false, scrolls and restores do nothing until the next
     * layout, which calls onLayoutCompleted again.
     */
    override fun onDetachedFromWindow(view: RecyclerView?, detached: RecyclerView.Recycler?) {
        recycler = null
        laidOut = false
    }

    /**
     * Information about the current schedule state:
     * x, y = scroll coordinate
     */
    class SavedState(val xOffset: Int, val yOffset: Int) : Parcelable {
        /**
         * No file descriptors are written, so the flags are 0.
         */
        override fun describeContents(): Int = 0

        /**
         * The write order, x then y, must match the read order in createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(xOffset)
            dest.writeInt(yOffset)
        }

        /**
         * Two states are equal when both offsets match. hashCode combines the same two fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SavedState) return false

            if (xOffset != other.xOffset) return false
            if (yOffset != other.yOffset) return false

            return true
        }

        override fun hashCode(): Int {
            var result = xOffset.hashCode()
            result = 31 * result + yOffset.hashCode()
            return result
        }

        override fun toString(): String {
            return "State(xOffset=${xOffset}, yOffset=$yOffset)"
        }

        /**
         * Android uses this CREATOR to rebuild a SavedState from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
