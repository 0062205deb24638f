/*
 * Lays the selected day's items out as cells and serves them to a RecyclerView, whose
 * TimelineLayoutManager places each cell by its rect. submit rebuilds every map with positions
 * contiguous from 0: stage headers and events first, per stage, then hour labels, then the past
 * and future backgrounds, the cursor and its arrow. x follows time at 4 dp per minute from
 * startTime; y stacks the hour row, then each stage's header and lanes. After each submit a
 * coroutine in the fragment's view scope runs BackgroundAndCursorUpdater, and the next submit
 * cancels it.
 */
package com.allevan.event.schedule.ui.timeline

import android.graphics.Color
import android.graphics.Rect
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.color.toArgb
import app.colors.ScheduleColors
import app.jalsato.CaseInsensitiveNameComparator
import app.jalsato.LabelViewHolder
import app.jalsato.BoundClickHandler
import app.jalsato.StageSubtitleStyleProvider
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import app.jalsato.RestrictedAreaConditionProvider
import app.jalsato.ScrollToNowListener
import app.jalsato.SortIndexComparator
import app.jalsato.TieBreakComparator
import app.timezone.ZoneIdProvider
import com.allevan.event.schedule.ui.ScheduleListFragment
import com.allevan.lorroren.color.ColorScope
import databinding.TimelineItemBinding
import databinding.TimelineLabelBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The schedule's timeline: the day's items laid out in time (x) and in lanes per stage (y), with
 * stage headers, hour labels, the past and future backgrounds and the cursor at the current time.
 * Each cell is an adapter position; [items] holds its rect for [TimelineLayoutManager]. A tap on an
 * item goes to [onTap].
 */
class TimelineAdapter(
    @JvmField val fragment: ScheduleListFragment,
    val timezoneProvider: ZoneIdProvider,
    private val onTap: (TimelineItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keyed by adapter position; since submit fills positions 0 to n-1 without gaps, its size is
     * the item count.
     */
    val items = SparseArray<Cell>()
    /**
     * Only event positions have entries here; binding an event holder reads its item from it.
     */
    val eventItems = SparseArray<TimelineItem>()
    val stageHeaders = SparseArray<Cell>()
    /**
     * The text of stage header and hour positions: the stage name or the formatted hour.
     */
    private val labels = SparseArray<String>()

    /**
     * The timeline's left edge, where x is 0; submit resets it.
     */
    var startTime: ZonedDateTime = now()
    var endTime: ZonedDateTime = startTime
    var pastBackgroundPosition = 0
    var futureBackgroundPosition = 0
    var cursorPosition = 0
    var cursorArrowPosition = 0
    var totalWidth = 0
    var totalHeight = 0
    val stickyHeaderTop = 0
    var recyclerView: RecyclerView? = null
    var cursorUpdateJob: Job? = null
    /**
     * The scope of the fragment's view, so the cursor job ends with the view.
     */
    val lifecycleScope get() = fragment.viewLifecycleOwner.lifecycleScope

    private val density get() = fragment.resources.displayMetrics.density
    /**
     * At density 2.0 this is 8 px per minute, 480 px per hour.
     */
    private val pxPerMinute get() = 4 * density
    val cursorWidth get() = (2 * density).toInt()
    /**
     * A 1080 px wide view at density 2.0 shows 1080 / 8 = 135 minutes; it is zero before
     * recyclerView is set.
     */
    val visibleMinutes get() = ((recyclerView?.width ?: 0) / pxPerMinute).toInt()

    fun now(): ZonedDateTime = ZonedDateTime.now(timezoneProvider.getZoneId())
    /**
     * Whole minutes from startTime, truncated, times pxPerMinute; times before startTime give a
     * negative x. With start 9:50 at density 2.0, 10:30 is 40 × 8 = 320.
     */
    fun xPositionOf(time: ZonedDateTime): Int = (Duration.between(startTime, time).toMinutes() * pxPerMinute).toInt()
    fun offsetForTime(time: ZonedDateTime): Int = xPositionOf(time)
    fun headerHeight(): Int = (32 * density).toInt()
    fun stageHeaderHeight(): Int = (32 * density).toInt()
    fun backgroundHeight(): Int = totalHeight
    fun cursorArrowHeight(): Int = (8 * density).toInt()
    private fun laneHeight(): Int = (64 * density).toInt()

    /**
     * Lays the items out from 10 minutes before the first to 5 after the last (two hours at
     * least): each stage (items without one first, then by the stage's order and name) gets a
     * header, then lanes, an item going to the first lane free at its start.
     */
    fun submit(timeline: List<TimelineItem>) {
        // The previous updater is cancelled first, so it stops before the maps it reads are
        // cleared.
        cursorUpdateJob?.cancel()
        items.clear()
        eventItems.clear()
        stageHeaders.clear()
        labels.clear()
        // Items from 10:00 to 10:45 give startTime 9:50 and endTime max(10:50, 11:50) = 11:50, so
        // totalWidth is 120 × pxPerMinute; an item with no end counts its start, and an empty list
        // starts ten minutes before now.
        startTime = (timeline.minOfOrNull { it.startTime } ?: now()).minusMinutes(10)
        endTime = maxOf((timeline.maxOfOrNull { it.endTime ?: it.startTime } ?: startTime).plusMinutes(5), startTime.plusMinutes(120))
        totalWidth = xPositionOf(endTime)
        val width = fragment.resources.displayMetrics.widthPixels
        var position = 0
        // Lanes start below the hour label row.
        var top = headerHeight()
        // groupBy keeps the order in which stages first appear in the sorted list, so that sort
        // also sets the order of the stages.
        for ((stage, stageItems) in timeline.sortedWith(CaseInsensitiveNameComparator(TieBreakComparator(SortIndexComparator(nullsFirst(naturalOrder()))))).groupBy { it.stage }) {
            if (stage != null) {
                // A stage header spans the screen width and scrolls only vertically, staying in
                // place when the timeline scrolls sideways; items with no stage get no header.
                val header = Cell(Type.STAGE, Rect(0, top, width, top + stageHeaderHeight()), false, true)
                items.put(position, header)
                stageHeaders.put(position, header)
                labels.put(position++, stage)
                top += stageHeaderHeight()
            }
            // Holds each lane's end time: A 10:00–11:00 takes lane 0, B 10:30–11:00 opens lane 1,
            // C 11:00–11:30 goes back to lane 0, since 11:00 is not after 11:00; that stage is
            // then two lanes tall.
            val laneEnds = mutableListOf<ZonedDateTime>()
            for (item in stageItems.sortedBy { it.startTime }) {
                // An item with no end is drawn 30 minutes long.
                val end = item.endTime ?: item.startTime.plusMinutes(30)
                var lane = laneEnds.indexOfFirst { !it.isAfter(item.startTime) }
                if (lane < 0) lane = laneEnds.size.also { laneEnds.add(end) } else laneEnds[lane] = end
                val laneTop = top + lane * laneHeight()
                // Right and bottom are pulled in by 2 and 4 px, which leaves a gap between
                // neighbouring items.
                items.put(position, Cell(Type.EVENT, Rect(xPositionOf(item.startTime), laneTop, xPositionOf(end) - 2, laneTop + laneHeight() - 4), true, true))
                eventItems.put(position++, item)
            }
            top += laneEnds.size * laneHeight()
        }
        totalHeight = top
        // The first whole hour strictly after startTime (9:50 and 9:00 both give 10:00); labels
        // stop before endTime.
        var hour = startTime.plusHours(1).withMinute(0).withSecond(0).withNano(0)
        while (hour.isBefore(endTime)) {
            val x = xPositionOf(hour)
            // Hour cells are 64 dp wide in the top row and scroll only horizontally.
            items.put(position, Cell(Type.HOUR, Rect(x, 0, x + (64 * density).toInt(), headerHeight()), true, false))
            labels.put(position++, hour.withZoneSameInstant(timezoneProvider.getZoneId()).format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)))
            hour = hour.plusHours(1)
        }
        // The four fixed cells take the last positions; their rects start empty.
        pastBackgroundPosition = position++
        futureBackgroundPosition = position++
        cursorPosition = position++
        cursorArrowPosition = position++
        for (background in listOf(pastBackgroundPosition, futureBackgroundPosition)) items.put(background, Cell(Type.BACKGROUND_PANEL, Rect(), true, false))
        items.put(cursorPosition, Cell(Type.TIMELINE_CURSOR, Rect(), true, false))
        items.put(cursorArrowPosition, Cell(Type.HOURLINE_CURSOR, Rect(), true, false))
        // Positions are renumbered from scratch, so the whole set is reported as changed.
        notifyDataSetChanged()
        recyclerView?.addOnLayoutChangeListener(ScrollToNowListener(this))
        cursorUpdateJob = lifecycleScope.launch { BackgroundAndCursorUpdater(this@TimelineAdapter).updateBackgroundAndCursor() }
    }

    override fun getItemCount(): Int = items.size()

    /**
     * The Type ordinal serves as the view type.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == Type.EVENT.ordinal) {
            TimelineItemViewHolder(TimelineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else if (viewType == Type.HOUR.ordinal) {
            LabelViewHolder(TimelineLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            // All other types share a plain TextView: a stage header shows its name, the rest only
            // a colour.
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { gravity = Gravity.CENTER_VERTICAL }) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TimelineItemViewHolder) {
            // submit puts each event into items and eventItems at the same position, so an event
            // holder always finds its item here.
            val item = eventItems[position]
            holder.bind(item, timezoneProvider)
            // In My Schedule: the highlighted colours, outlined in the accent colour.
            val colors = if (item.isInMySchedule) ScheduleColors.timeline.highlighted else ScheduleColors.timeline.standard
            holder.itemView.background = holder.getItemBackground(colors, ColorScope.defaultColors().accent.normal.toArgb(), item.isInMySchedule)
            // Only My Schedule items get the time colour from RestrictedAreaConditionProvider and
            // the text size from StageSubtitleStyleProvider.
            if (item.isInMySchedule) holder.binding.time.setTextColor(RestrictedAreaConditionProvider(holder).invoke() as Int)
            if (item.isInMySchedule) holder.binding.time.textSize = (StageSubtitleStyleProvider(holder).invoke() as TextStyle).typeface.size
            // A tap passes the item and onTap to BoundClickHandler.
            holder.itemView.setOnClickListener { BoundClickHandler(onTap, item)(it) }
            return
        }
        if (holder is LabelViewHolder) {
            holder.bindLabel()
            holder.binding.label.text = labels[position]
            return
        }
        // Every other holder is the TextView made in onCreateViewHolder.
        val view = holder.itemView as TextView
        view.text = labels[position]
        view.setBackgroundColor(
            when (items[position].type) {
                // Only the past panel is tinted; the future panel stays transparent.
                Type.BACKGROUND_PANEL -> if (position == pastBackgroundPosition) 0x11000000 else Color.TRANSPARENT
                Type.TIMELINE_CURSOR, Type.HOURLINE_CURSOR -> Color.RED
                Type.STAGE -> Color.WHITE
                else -> Color.TRANSPARENT
            }
        )
    }

    /** What a cell shows; its order is the cell's elevation. */
    enum class Type { BACKGROUND_PANEL, HOUR_SEPARATOR, HOUR_BACKGROUND, HOUR, EVENT, TIMELINE_CURSOR, HOURLINE_CURSOR, STAGE }

    /** A cell's place in the timeline, and the axes along which it scrolls. */
    class Cell(val type: Type, val rect: Rect, val scrollsHorizontally: Boolean, val scrollsVertically: Boolean)

    data class TimelineItem(
        val id: Long,
        val name: String,
        val startTime: ZonedDateTime,
        val endTime: ZonedDateTime?,
        val stage: String?,
        val isInMySchedule: Boolean,
        /** The stage's place among the stages. */
        val sortIndex: Int? = null,
    )
}
