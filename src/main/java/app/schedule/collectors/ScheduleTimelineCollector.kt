/*
 * Turns each list emitted by the fragment's view model into absolute layout cells for the timeline
 * adapter. collectLatest drives it, so a newer emission cancels a rebuild that is still running.
 * If the new list has the same ids, times and stages as the adapter's current items, only the
 * event items whose content changed are swapped in and notified. Otherwise the time range, stage
 * lanes and every cell rectangle are recomputed from scratch. The adapter holds all shared state:
 * its position-keyed maps, bounds and special positions are cleared and refilled together, and its
 * items field is set last as the baseline for the next comparison.
 */
package app.schedule.collectors

import android.graphics.Rect
import android.view.View
import app.databinding.ItemHourLabelBinding
import app.databinding.ItemTimelineBinding
import app.extensions.LogUtils
import app.jalsato.LabelViewHolder
import app.jalsato.ScrollToNowListener
import app.units.dpToPx
import c0.v1_2
import com.allevan.event.schedule.ui.ScheduleListFragment
import com.allevan.event.schedule.ui.timeline.TimelineAdapter.Cell
import com.allevan.event.schedule.ui.timeline.TimelineAdapter.CellType
import com.allevan.event.schedule.ui.timeline.TimelineAdapter.TimelineItem
import com.allevan.event.schedule.ui.timeline.TimelineItemViewHolder
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.time.Duration
import java.time.format.FormatStyle
import kotlin.math.max

/**
 * Keeps only the fragment; the view model, binding and timeline adapter are read from it afresh on
 * every emission.
 */
class ScheduleTimelineCollector(
    private val fragment: ScheduleListFragment
) {
    /**
     * Suspends for as long as listFlow keeps emitting, by running the local collect with the held
     * fragment.
     */
    suspend fun collect() {
        suspend fun collect(fragment: ScheduleListFragment) {
            // collectLatest restarts this block on every new emission, so a half-built cell layout
            // from an older list is abandoned rather than finished.
            fragment.viewModel().listFlow.collectLatest { result ->
                if (result != null) {
                    // Any non-null result, even one with no items, shows the container; only a
                    // null result hides it.
                    fragment.binding().timelineContainer.visibility = View.VISIBLE

                    val timelineAdapter = fragment.timelineAdapter

                    val itemWidthPx = timelineAdapter.hourSeparatorWidth
                    val hoursPanelWidthPx = timelineAdapter.headerWidth
                    val inflater = timelineAdapter.layoutInflater
                    val itemMarginPx = timelineAdapter.itemMargin

                    val timeline = result.items

                    // Set only when the new list matches the current items, and then the whole
                    // rebuild below is skipped.
                    var hadIdenticalItems = false

                    run {
                        val oldList = timelineAdapter.items

                        // The sizes must be equal, so a list that gained or lost items always
                        // triggers a rebuild, and so does an empty list on either side.
                        if (timeline.isNotEmpty() && oldList.isNotEmpty() && timeline.size == oldList.size) {
                            // The matching works on a mutable copy, so entries can be removed from
                            // it without touching result.items.
                            val searchList = timeline.toMutableList()
                            var allItemsFound = oldList.isNotEmpty()

                            for (item in oldList) {
                                // removeIf drops every entry with that id. The sets count as equal
                                // only if each old id is still present in the new list with the
                                // same start, end and stage.
                                val match = searchList.firstOrNull { it.id == item.id }
                                if (match == null || match.start != item.start || match.end != item.end ||
                                    match.stage != item.stage || !searchList.removeIf { it.id == item.id }
                                ) {
                                    allItemsFound = false
                                    break
                                }
                            }

                            if (allItemsFound || oldList.isEmpty()) {
                                // same set of items: only refresh the ones whose content changed
                                for (item in timeline) {
                                    // eventItems is keyed by adapter position, so each new item is
                                    // looked up by id across every event position; the cost grows
                                    // with new items times event cells.
                                    for (i in 0 until timelineAdapter.eventItems.size()) {
                                        val key = timelineAdapter.eventItems.keyAt(i)
                                        val currItem = timelineAdapter.eventItems.valueAt(i)

                                        if (item.id == currItem.id) {
                                            if (item != currItem) {
                                                timelineAdapter.eventItems.put(key, item)
                                                // Only that position is notified; its cell rectangle
                                                // keeps the height measured during the last rebuild,
                                                // because no re-measure happens on this path.
                                                timelineAdapter.notifyItemChanged(key)
                                            }
                                        }
                                    }
                                }
                                hadIdenticalItems = true
                            }
                        }
                    }

                    if (!hadIdenticalItems) {
                        // The range starts ten minutes before the earliest start, or before now
                        // when the list is empty: an earliest start of 9:20 gives 9:10.
                        timelineAdapter.timelineStart = (
                            timeline
                                .minByOrNull { it.start }
                                ?.start ?: timelineAdapter.now()
                            )
                            .minusMinutes(10)

                        // The range ends five minutes after the latest end; an empty list uses now
                        // plus minimumDurationMinutes instead.
                        var timelineEnd = (
                            timeline
                                .maxByOrNull { it.end }
                                ?.end ?: timelineAdapter.now().plusMinutes(timelineAdapter.minimumDurationMinutes)
                            )
                            .plusMinutes(5)

                        // A short range is widened from its start. With a 60-minute minimum and
                        // items from 9:20 to 9:40, the range 9:10 to 9:45 spans 35 minutes, so the
                        // end moves to 10:10.
                        if (Duration.between(timelineAdapter.timelineStart, timelineEnd).toMinutes() <
                            timelineAdapter.minimumDurationMinutes
                        ) {
                            timelineEnd = timelineAdapter.timelineStart.plusMinutes(timelineAdapter.minimumDurationMinutes)
                        }

                        timelineAdapter.timelineEnd = timelineEnd

                        // Maps each stage (null included) to its lanes, and each lane is a list of
                        // items. mutableMapOf keeps insertion order, and that order later fixes
                        // the vertical order of the stage groups.
                        val groupsBySource =
                            mutableMapOf<String?, MutableList<MutableList<TimelineItem>>>()

                        // An empty list publishes an empty map, which leads to the requestLayout
                        // branch further down instead of building cells.
                        if (timeline.isEmpty()) {
                            timelineAdapter.lanesByStage = groupsBySource
                        } else {
                            // The null key is inserted first, so lanes of stage-less items keep
                            // the first place in iteration order even if such items appear later
                            // in the sort.
                            if (groupsBySource[null] == null) {
                                groupsBySource[null] = mutableListOf()
                            }

                            // Items are sorted by stage (using the comparator from hv.b_2()), then
                            // by start, then by end. Each stage's lanes are therefore filled in
                            // time order, and stages enter the map in sorted order.
                            val itemOrder = compareBy<TimelineItem, String?>(hv.b_2()) { it.stage }
                                .thenBy { it.start }
                                .thenBy { it.end }

                            for (item in timeline.sortedWith(itemOrder)) {
                                val stage = item.stage
                                val itemStart = item.start
                                val itemEnd = item.end

                                // Only lanes of the item's own stage are considered, so items
                                // never share a lane across stages.
                                val allLanes = groupsBySource.getOrPut(stage) { mutableListOf() }

                                // The item goes into the first lane that accepts it: before the
                                // first element, between two neighbours, or after the last. Each
                                // add is followed straight away by a return, so the list iterator
                                // is never advanced after the list has changed.
                                run placement@{
                                    for (lane in allLanes) {
                                        // A one-element lane has no neighbour pair, so only the
                                        // before and after checks against its single item apply.
                                        if (lane.size == 1) {
                                            if (v1_2.c(lane[0].start, itemEnd)) {
                                                lane.add(0, item)
                                                return@placement
                                            }
                                            if (v1_2.d(lane[0].end, itemStart)) {
                                                lane.add(item)
                                                return@placement
                                            }
                                        } else {
                                            val it = lane.listIterator()
                                            // A lane in this branch has at least two items, so the
                                            // first next() always succeeds.
                                            var prev = it.next()

                                            if (v1_2.c(prev.start, itemEnd)) {
                                                // Right after the first next(), previousIndex() is
                                                // 0, so this inserts the item at the front.
                                                lane.add(it.previousIndex(), item)
                                                return@placement
                                            }

                                            while (it.hasNext()) {
                                                val next = it.next()

                                                // The item fits between prev and next only if v1_2.d
                                                // holds for prev's end against its start and v1_2.c
                                                // holds for next's start against its end.
                                                if (v1_2.d(prev.end, itemStart) && v1_2.c(
                                                        next.start,
                                                        itemEnd
                                                    )
                                                ) {
                                                    // After next() has returned next, previousIndex() is
                                                    // next's index, so the item lands just before next.
                                                    lane.add(it.previousIndex(), item)
                                                    return@placement
                                                }

                                                prev = next
                                            }

                                            // prev is now the lane's last item, so this checks for
                                            // room after the whole lane.
                                            if (v1_2.d(prev.end, itemStart)) {
                                                lane.add(item)
                                                return@placement
                                            }
                                        }
                                    }

                                    // no existing lane has room for the item: open a new one
                                    allLanes.add(mutableListOf(item))
                                }
                            }

                            // The null placeholder is dropped when no stage-less item used it, so
                            // no empty group reaches the layout.
                            if (groupsBySource[null]?.isEmpty() == true) groupsBySource.remove(null)

                            timelineAdapter.lanesByStage = groupsBySource
                        }

                        val customViews = timelineAdapter.stageHeaderCells
                        val views = timelineAdapter.stageItems
                        val labels = timelineAdapter.hourLabels
                        val items = timelineAdapter.cells
                        val timelineItems = timelineAdapter.eventItems
                        // The time-tracking job is cancelled before the maps are emptied and is
                        // relaunched only once the new cells and their positions are in place.
                        timelineAdapter.cursorJob?.cancel()
                        items.clear()
                        labels.clear()
                        timelineItems.clear()
                        views.clear()
                        customViews.clear()

                        if (timelineAdapter.lanesByStage.isNotEmpty()) {
                            // A single detached holder is used only to measure: it is bound to
                            // each item in turn, and its measured height sizes that item's cell.
                            val itemView = TimelineItemViewHolder(
                                ItemTimelineBinding.inflate(
                                    inflater.value,
                                    null,
                                    false
                                )
                            )

                            // Content starts below the hour header, and layoutTop moves down as
                            // stage headers and lanes are placed.
                            var layoutTop = timelineAdapter.headerHeight()
                            // divider is the running adapter position: every cell put into items
                            // takes the next number, so stage and event cells come first, in
                            // layout order, followed by the hour and special cells.
                            var divider = 0
                            var layoutHeight = 0
                            val groups = timelineAdapter.lanesByStage.entries

                            for ((i, iterator) in groups.withIndex()) {
                                val group = iterator.value

                                // Stage-less lanes get no header cell and start straight at the
                                // current layoutTop.
                                if (iterator.key != null) {
                                    // The first group sits right under the hour header; each later
                                    // stage header is pushed down by one margin.
                                    if (i != 0) {
                                        layoutTop += itemMarginPx.value.toInt()
                                    }

                                    val stageBottom = timelineAdapter.stageHeaderHeight() + layoutTop
                                    val stageLayout =
                                        Rect(
                                            0,
                                            layoutTop,
                                            hoursPanelWidthPx.value.toInt(),
                                            stageBottom
                                        )

                                    // The header spans the left panel, from x 0 to
                                    // hoursPanelWidthPx, and stageHeaderHeight tall.
                                    items.put(
                                        divider,
                                        Cell(CellType.STAGE, stageLayout, false, true)
                                    )
                                    // The first item of the group's first lane stands for the
                                    // stage at the header's position.
                                    views.put(divider, group[0][0])
                                    // stageHeaderCells gets its own copy of the header rect, so
                                    // changes to one map's rect don't affect the other.
                                    customViews.put(
                                        divider,
                                        Cell(CellType.STAGE, Rect(stageLayout), false, true)
                                    )
                                    divider++
                                    layoutTop = stageBottom
                                }

                                for (lane in group) {
                                    // Every item in a lane shares this top, one margin below the
                                    // previous lane or header.
                                    val laneTop = itemMarginPx.value.toInt() + layoutTop
                                    var height = 0
                                    for (item in lane) {
                                        val itemStartThreshold = timelineAdapter.xForTime(item.start)
                                        // Subtracting 2 px from the end x leaves a small gap, so
                                        // adjacent items in a lane don't touch.
                                        val itemEndThreshold = timelineAdapter.xForTime(item.end) - 2

                                        // The holder must be bound before measuring so that the
                                        // height reflects this item's content.
                                        itemView.bind(item, timelineAdapter.timezoneProvider)

                                        val maxWidth =
                                            itemEndThreshold - itemStartThreshold
                                        val widthSpec = View.MeasureSpec.makeMeasureSpec(
                                            maxWidth,
                                            View.MeasureSpec.EXACTLY
                                        )
                                        // Width is fixed to the item's time span, and height may
                                        // grow up to 999 px.
                                        val heightSpec = View.MeasureSpec.makeMeasureSpec(
                                            999,
                                            View.MeasureSpec.AT_MOST
                                        )

                                        itemView.itemView.apply {
                                            measure(widthSpec, heightSpec)
                                        }

                                        val measuredHeight = itemView.itemView.measuredHeight
                                        val position =
                                            Rect(
                                                itemStartThreshold,
                                                laneTop,
                                                itemEndThreshold,
                                                laneTop + measuredHeight
                                            )

                                        // layoutHeight tracks the lowest bottom of any item, which
                                        // later sets contentHeight.
                                        layoutHeight = max(layoutHeight, position.bottom)

                                        items.put(
                                            divider,
                                            Cell(CellType.EVENT, position, true, true)
                                        )
                                        timelineItems.put(divider, item)
                                        // A lane is as tall as its tallest item: with layoutTop
                                        // 100, margin 8 and items 40 and 56 tall, laneTop is 108
                                        // and the next layoutTop is 100 + 8 + 56 = 164.
                                        height = max(height, measuredHeight)
                                        divider++
                                    }

                                    layoutTop += itemMarginPx.value.toInt() + height
                                }
                            }

                            // The scrollable height is the lowest item bottom plus the bottom
                            // padding; stage headers below the last item are not counted.
                            timelineAdapter.contentHeight =
                                timelineAdapter.bottomPadding.value.toInt() + layoutHeight
                            // The content width runs up to the x of timelineEnd.
                            timelineAdapter.contentWidth = timelineAdapter.xForTime(timelineAdapter.timelineEnd)

                            // This rect covers the header strip above the left panel, from 0 to
                            // hoursPanelWidthPx wide and headerHeight tall.
                            val cursor = Rect(
                                0, 0, hoursPanelWidthPx.value.toInt(),
                                timelineAdapter.headerHeight()
                            )

                            items.put(divider++, Cell(CellType.HOUR_BACKGROUND, cursor, false, false))

                            // A second detached holder measures hour labels, and its style is
                            // applied once before the loop.
                            val labelView =
                                LabelViewHolder(
                                    ItemHourLabelBinding.inflate(
                                        inflater.value,
                                        null,
                                        false
                                    )
                                )

                            labelView.applyStyle()

                            // Starting from 9:10, plusHours(1) with minute and second zeroed gives
                            // 10:00, so the first separator falls on the first full hour after the
                            // start.
                            var i =
                                timelineAdapter.timelineStart // dividers for hours, skip the most left one!
                                    .plusHours(1)
                                    .withMinute(0)
                                    .withSecond(0)

                            // Separators and labels stop before timelineEnd, so no line is drawn
                            // at the end edge itself.
                            while (i.isBefore(timelineAdapter.timelineEnd)) {
                                val x = timelineAdapter.xForTime(i)

                                // Each separator is a column itemWidthPx wide at the hour's x and
                                // runs the full totalHeight.
                                val separator =
                                    Rect(x, 0, itemWidthPx.value.toInt() + x, timelineAdapter.totalHeight())

                                items.put(
                                    divider++,
                                    Cell(CellType.HOUR_SEPARATOR, separator, true, false)
                                )

                                // The hour text is formatted in the time zone supplied by
                                // timezoneProvider, with a short time style and no date.
                                val hourFormatted = LogUtils.format(
                                    dateTime = i,
                                    dateStyle = null,
                                    timeStyle = FormatStyle.SHORT,
                                    zoneId = timelineAdapter.timezoneProvider.zoneId()
                                )

                                labelView.binding.label.text = hourFormatted

                                val widthSpec = View.MeasureSpec.makeMeasureSpec(
                                    999,
                                    View.MeasureSpec.AT_MOST
                                )
                                val heightSpec = View.MeasureSpec.makeMeasureSpec(
                                    timelineAdapter.headerHeight(),
                                    View.MeasureSpec.EXACTLY
                                )

                                labelView.itemView.apply {
                                    measure(widthSpec, heightSpec)
                                }

                                val hourLabelWidth = labelView.itemView.measuredWidth
                                // The label is centred on the separator but kept at least 8 dp
                                // from the left edge. With x 300, a label 80 wide and a 2 px
                                // separator, labelLeft is 260 and adjustedX is 261.
                                val labelLeft = x - hourLabelWidth / 2
                                val adjustedX = max(
                                    itemWidthPx.value.toInt() / 2 + labelLeft,
                                    8.dpToPx()
                                )
                                val position =
                                    Rect(
                                        adjustedX,
                                        0,
                                        hourLabelWidth + adjustedX,
                                        timelineAdapter.headerHeight()
                                    )

                                items.put(
                                    divider,
                                    Cell(CellType.HOUR, position, true, false)
                                )
                                // The label text shares its key with its HOUR cell, so the adapter
                                // can find the text by position.
                                labels.put(divider++, hourFormatted)

                                i = i.plusHours(1)
                            }

                            // Each special cell gets its own copy of this empty rect, so the cells
                            // never share one Rect instance.
                            val emptyLayout = Rect(0, 0, 0, 0)

                            // background
                            timelineAdapter.backgroundPanelPosition = divider++
                            items.put(
                                timelineAdapter.backgroundPanelPosition,
                                Cell(CellType.BACKGROUND_PANEL, Rect(emptyLayout), true, false)
                            )
                            // The position numbers of the special cells are stored on the adapter,
                            // so it can reach these cells after the loop-generated ones.
                            timelineAdapter.secondBackgroundPanelPosition = divider++
                            items.put(
                                timelineAdapter.secondBackgroundPanelPosition,
                                Cell(CellType.BACKGROUND_PANEL, Rect(emptyLayout), true, false)
                            )

                            timelineAdapter.timelineCursorPosition = divider++
                            items.put(
                                timelineAdapter.timelineCursorPosition,
                                Cell(CellType.TIMELINE_CURSOR, Rect(emptyLayout), true, false)
                            )

                            // indicators
                            timelineAdapter.hourlineCursorPosition = divider++
                            items.put(
                                timelineAdapter.hourlineCursorPosition,
                                Cell(CellType.HOURLINE_CURSOR, Rect(emptyLayout), true, false)
                            )

                            // Time tracking starts only after the cursor positions above have been
                            // assigned.
                            timelineAdapter.cursorJob = timelineAdapter.lifecycleScope.launch {
                                timelineAdapter.trackCurrentTime()
                            }
                        } else {
                            // When there are no lanes, no cells are built, and a relayout is
                            // requested instead.
                            timelineAdapter.recyclerView?.requestLayout()
                        }

                        // A new ScrollToNowListener is attached on every rebuild, including an
                        // empty one, but not on the content-only update path.
                        timelineAdapter.recyclerView?.addOnLayoutChangeListener(
                            ScrollToNowListener(
                                timelineAdapter
                            )
                        )
                    }

                    // Stored on both paths, so the next emission is compared against the latest
                    // list.
                    timelineAdapter.items = timeline
                } else {
                    // INVISIBLE hides the container but keeps its space, and the adapter's cells
                    // are left as they were.
                    fragment.binding().timelineContainer.visibility = View.INVISIBLE
                }
            }
        }

        // Suspends here until listFlow stops emitting or the calling coroutine is cancelled.
        collect(fragment = fragment)
    }
}
