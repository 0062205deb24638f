/*
 * Defines the closed set of rows a schedule list can hold: day or time headers sharing a label,
 * schedule entries, widget collection rows and a next-date button.
 */
package com.allevan.event.schedule.viewmodel

import app.favorites.ItemIdProvider
import timeformat.formatTimeLabel
import com.allevan.event.timeSlot.TimeSlot
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView
import java.time.ZonedDateTime

sealed class ScheduleListItem {
    /**
     * Each header subtype passes its own value up as label, so a header can be drawn without
     * knowing its subtype.
     */
    sealed class HeaderItem(
        val label: String
    ) : ScheduleListItem() {
        data class DayHeaderItem(
            val day: String
        ) : HeaderItem(day)

        data class TimeHeaderItem(
            val startTime: String
        ) : HeaderItem(startTime)
    }

    data class ScheduleItem(
        override val itemId: Long,
        val name: String,
        val timeSlot: TimeSlot,
        val stageId: Long?,
        val stageLabel: String?,
        val stageOrder: Int?,
        val photo: String?,
        val isInMySchedule: Boolean,
        val hideEndTime: Boolean
    ) : ScheduleListItem(),
        ItemIdProvider<Long> {
        /**
         * timeLabel is computed once at construction and, as a body property, is left out of
         * equals, hashCode and copy.
         */
        val timeLabel = formatTimeLabel(timeSlot, hideEndTime)
    }

    data class WidgetCollectionHolder(
        val key: Int,
        val widgets: List<WidgetCollectionView.WidgetItem>
    ) : ScheduleListItem()

    data class NextDateButton(
        val label: String,
        val nextDate: ZonedDateTime
    ) : ScheduleListItem()
}
