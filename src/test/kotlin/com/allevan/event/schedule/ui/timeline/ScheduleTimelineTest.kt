package com.allevan.event.schedule.ui.timeline

import testing.shown
import testing.fragments
import android.widget.TextView
import com.allevan.floridasupercon.R
import testing.startApp
import testing.waitFor
import android.view.View
import app.favorites.FavoritesManager
import com.allevan.app.MainActivity
import com.allevan.event.schedule.ui.ScheduleListFragment
import context.GlobalContextHolder
import databinding.TimelineItemBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the "schedule" route link: the timeline toggle shows the first day as a timeline (the list
 * hidden), its items laid out by start time; a tap on one opens that item's detail (the item route).
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleTimelineTest {
    @Test
    fun timelineShowsTheDayAndTapOpensTheItem() {
        val activity = startApp("schedule")
        val screen = openTimeline(activity)
        val adapter = screen.timelineAdapter
        val names = List(adapter.eventItems.size()) { adapter.eventItems.valueAt(it) }.sortedBy { it.startTime }.map { it.name }
        assertEquals(listOf("Opening Ceremony", "Voice Acting Panel", "Sketch Jam"), names)
        assertEquals(View.GONE, screen.listContainer.visibility)

        val first = adapter.eventItems.keyAt(List(adapter.eventItems.size()) { adapter.eventItems.valueAt(it) }.indexOfFirst { it.name == names[0] })
        val holder = waitFor { screen.timelineView.findViewHolderForAdapterPosition(first) as? TimelineItemViewHolder }
        assertEquals(names[0], (holder.binding as TimelineItemBinding).title.text.toString())
        holder.itemView.performClick()
        val detail = waitFor { activity.fragments().firstOrNull { it.javaClass.simpleName == "ScheduleItemDetailFragment" }?.view?.findViewById<TextView>(R.id.detailTitle)?.takeIf { it.text.isNotEmpty() } }
        assertEquals(names[0], detail.text.toString())
        assertEquals(emptySet<Long>(), GlobalContextHolder.resolve<FavoritesManager<Long>>("MySchedule").favoriteIds)
    }

    /** A day that holds the current time opens scrolled to it: now about a third into the visible range. */
    @Test
    fun timelineOpensAtTheCurrentTime() {
        val activity = startApp("schedule")
        val screen = openTimeline(activity)
        val adapter = screen.timelineAdapter

        val now = adapter.now()
        adapter.submit(listOf(TimelineAdapter.TimelineItem(1, "Now", now.minusHours(1), now.plusHours(2), "Main Stage", false)))
        val expected = adapter.offsetForTime(now.minusMinutes((adapter.visibleMinutes * 0.33).toLong()))
        val offset = waitFor { (screen.timelineView.layoutManager!!.onSaveInstanceState() as TimelineLayoutManager.SavedState).xOffset.takeIf { it > 0 } }
        assertTrue("offset $offset, expected about $expected", Math.abs(offset - expected) <= 8 * activity.resources.displayMetrics.density)
    }

    /** After a configuration change the timeline keeps its scroll (its layout manager's saved state). */
    @Test
    fun aRecreatedTimelineKeepsItsScroll() {
        val (controller, fragment) = testing.startSchedule()
        waitFor { fragment.adapter.currentList.takeIf { it.isNotEmpty() } }
        fragment.timelineToggle.performClick()
        fun offsetOf(screen: ScheduleListFragment) = (screen.timelineView.layoutManager!!.onSaveInstanceState() as TimelineLayoutManager.SavedState).xOffset
        waitFor { fragment.timelineView.takeIf { it.isLaidOut && it.childCount > 0 } }
        fragment.timelineView.scrollBy(60, 0)
        val scrolled = waitFor { offsetOf(fragment).takeIf { it > 0 } }

        controller.recreate()
        val recreated = waitFor { controller.get().shown<ScheduleListFragment>()?.takeIf { it !== fragment && it.timelineView.isLaidOut && it.timelineView.childCount > 0 } }
        assertEquals(scrolled, offsetOf(recreated))
    }

    /** The schedule screen with the timeline toggle on, once the timeline holds the day's items. */
    private fun openTimeline(activity: MainActivity): ScheduleListFragment {
        val screen = waitFor { activity.shown<ScheduleListFragment>()?.takeIf { it.view != null } }
        waitFor { screen.adapter.currentList.takeIf { it.isNotEmpty() } }
        screen.timelineToggle.performClick()
        waitFor { screen.timelineAdapter.eventItems.size().takeIf { it > 0 && screen.timelineView.visibility == View.VISIBLE } }
        return screen
    }
}
