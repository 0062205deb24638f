/*
 * Shows one of three pickers for the event's days and feeds all three the same day data, hiding
 * the two not in use. The finite and dynamic pickers share the one date listener.
 */
package com.allevan.event.schedule.ui.datepicker

import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.allevan.event.schedule.ui.datepicker.dynamic.DynamicDatePicker
import schedule.DatePickerViewData
import schedule.DateSelectionListener
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The schedule's date picker: a button per day (weekday over day of month), the selected one
 * checked. A one-day event shows its date alone; one longer than a week, or shown by month,
 * scrolls its days.
 */
class DatePickerView(context: Context) : LinearLayout(context) {

    /**
     * Together with the day count, the mode decides which picker shows.
     */
    enum class Mode { DAILY, MONTHLY }

    internal val finite = FiniteDatePicker(context, null)
    internal val oneDay = OneDayDatePicker(context, null)
    internal val dynamic = DynamicDatePicker(context, null)

    /**
     * All three pickers are children at once and only their visibility changes; the finite one
     * sits in a horizontal scroll view.
     */
    init {
        orientation = VERTICAL
        addView(HorizontalScrollView(context).apply { addView(finite) })
        addView(oneDay)
        addView(dynamic)
    }

    /**
     * The one-day picker is given no listener here.
     */
    fun setDateChangeListener(listener: DateSelectionListener) {
        finite.setDateChangeListener(listener)
        dynamic.setDateChangeListener(listener)
    }

    fun setDates(dates: List<ZonedDateTime>, mode: Mode, selectedDate: ZonedDateTime) {
        // In DAILY mode with seven days or fewer, more than one day shows the finite picker and
        // exactly one the one-day picker; MONTHLY mode or eight days and more show the dynamic
        // one. An empty list in DAILY mode hides all three.
        val scrolls = mode == Mode.MONTHLY || dates.size > FINITE_DAYS
        finite.visibility = if (!scrolls && dates.size > 1) View.VISIBLE else View.GONE
        oneDay.visibility = if (!scrolls && dates.size == 1) View.VISIBLE else View.GONE
        dynamic.visibility = if (scrolls) View.VISIBLE else View.GONE
        // Each day gets its short weekday, its day of month and a full localized date, formatted
        // in the date's own zone and the default locale.
        val days = ArrayList(dates.map { date ->
            DatePickerViewData(
                date.format(DateTimeFormatter.ofPattern("EEE")),
                date.format(DateTimeFormatter.ofPattern("d")),
                date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)),
                date,
            )
        })
        // Each picker receives the same list and selection, whether visible or not.
        finite.onDatesChanged(days, selectedDate)
        oneDay.onDatesChanged(days, selectedDate)
        dynamic.onDatesChanged(days, selectedDate)
    }

    companion object {
        /** The finite picker's buttons (R.layout.date_picker_finite). */
        const val FINITE_DAYS = 7
    }
}
