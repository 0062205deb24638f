/*
 * Fills the fixed DatePickerButton children of its layout from a date list. onDatesChanged stores
 * the list, hides every button, then fills and shows them in order, one per date. Dates beyond the
 * number of buttons are dropped, and each shown button's click reports its fullDate to
 * dateChangeListener. onDatesChanged ends by calling onDateChanged, which checks only the button
 * whose date equals the selection.
 */
package com.allevan.event.schedule.ui.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import app.lorroren.storage.setDebouncedClickListener
import databinding.DatePickerFiniteBinding
import schedule.DateChangeListener
import schedule.DatePickerViewData
import schedule.DateSelectionListener
import java.time.ZonedDateTime
import themecolors.ThemeColors

internal class FiniteDatePicker(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0), DateChangeListener {

    private var dates: List<DatePickerViewData> = emptyList()

    private val binding = DatePickerFiniteBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * While this is null, button clicks report nothing.
     */
    internal var dateChangeListener: DateSelectionListener? = null

    override fun onDatesChanged(dates: ArrayList<DatePickerViewData>, selectedDate: ZonedDateTime) {
        this.dates = dates

        // Only direct children of the root are used, in layout order; index i pairs with dates[i].
        val buttons = binding.root.children.filterIsInstance<DatePickerButton>().toList()

        buttons.forEach { it.isVisible = false }

        dates.forEachIndexed { index, dateViewData ->
            if (index < buttons.size) {
                val datePicker = buttons[index]
                datePicker.setDate(dateViewData)
                datePicker.isVisible = true
                // Every shown button is cleared here; onDateChanged then checks the selected one.
                datePicker.isChecked = false
                datePicker.setDebouncedClickListener(1000) { dateChangeListener?.onDateSelected(dateViewData.fullDate) }
            }
        }

        onDateChanged(selectedDate)
    }

    override fun onDateChanged(selectedDate: ZonedDateTime) {
        val buttons = binding.root.children.filterIsInstance<DatePickerButton>().toList()

        // With 3 dates and 5 buttons, buttons 3 and 4 get null, compare false and stay unchecked.
        // ZonedDateTime equality also compares the zone, so the same instant in a different zone
        // does not match.
        buttons.forEachIndexed { index, picker ->
            picker.isChecked = dates.getOrNull(index)?.fullDate == selectedDate
        }
    }

    fun setDateChangeListener(listener: DateSelectionListener) {
        this.dateChangeListener = listener
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    init {
        binding.root.setBackgroundColor(ThemeColors.current.datePicker.backgroundColor())
    }
}
