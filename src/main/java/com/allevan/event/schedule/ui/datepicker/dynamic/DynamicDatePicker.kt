/*
 * Hosts a horizontally scrolling date list and keeps its highlighted item, spacing and scroll
 * position in step with the selected date. The constructor inflates the layout, finds the inner
 * ScrollableDatePicker and attaches a DatePickerAdapter to it. onDatesChanged installs a selection
 * callback built from this view and the given date, then submits the new options. onDateChanged
 * moves the highlight at once, and 100 ms later recomputes item spacing from the picker's width
 * and scrolls to the new item. setDateChangeListener routes clicks on items to the given
 * DateSelectionListener.
 */
package com.allevan.event.schedule.ui.datepicker.dynamic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.SpacingItemDecoration2
import com.allevan.floridasupercon.R
import datepicker.DateClickCallback
import datepicker.DatePickerAdapter
import datepicker.DatePickerDiffCallback
import datepicker.SelectedDateCallback
import java.time.ZonedDateTime
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import schedule.DateChangeListener
import schedule.DatePickerViewData
import schedule.DateSelectionListener
import theme.AppTheme

class DynamicDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0), DateChangeListener {

    private val picker: ScrollableDatePicker
    private val adapter: DatePickerAdapter = DatePickerAdapter(DatePickerDiffCallback())

    override fun onDateChanged(selectedDate: ZonedDateTime) {
        // indexOfFirst gives -1 when no option has exactly this date, and
        // ScrollableDatePicker.smoothScrollToPosition ignores negative positions.
        val newSelection: Int = adapter.currentList.indexOfFirst { it.fullDate == selectedDate }
        // The old position is notified before it is overwritten, so both the old and the new item
        // are rebound.
        adapter.notifyItemChanged(adapter.selectedPosition)
        adapter.selectedPosition = newSelection
        adapter.notifyItemChanged(newSelection)

        // Recomputes the button spacing and scrolls to the selection after a short delay.
        picker.postDelayed(
            {
                // Worked example: buttonWidth 100, picker width 1000 and paddingStart 40 give
                // partialButtonWidth 67 and internalSpacing 893. That makes 8 whole buttons, a
                // total of 800 and spacing |893 - 800| / 8 = 11.
                val buttonWidth = picker.resources.getDimension(R.dimen.datepickerbutton_width).toDouble()
                val partialButtonWidth = 0.67 * buttonWidth
                val internalSpacing = picker.width - partialButtonWidth - picker.paddingStart.toDouble()
                val buttons = (internalSpacing / buttonWidth).truncated()

                // With fewer than 4 whole buttons the spacing is 0, and 4 buttons are assumed.
                val buttonsAtMinimum = buttons < 4
                val safeButtons = if (buttonsAtMinimum) 4.0 else buttons
                val totalSafeButtonsWidth = (safeButtons * buttonWidth)

                val spacingWidth = if (buttonsAtMinimum) {
                    0
                } else {
                    abs(internalSpacing - totalSafeButtonsWidth).div(safeButtons).toInt()
                }

                // The previous decoration is removed first, so repeated date changes replace the
                // spacing instead of adding another one each time.
                picker.dateDecoration?.let { picker.removeItemDecoration(it) }
                val spacing = SpacingItemDecoration2(spacingWidth)
                picker.addItemDecoration(spacing)
                picker.dateDecoration = spacing

                picker.smoothScrollToPosition(newSelection)
            },
            100
        )
    }

    override fun onDatesChanged(options: ArrayList<DatePickerViewData>, selectedDate: ZonedDateTime) {
        // The callback is set before the list is submitted, so it already holds the new selected
        // date when the adapter binds the new items.
        adapter.onDateSelected = SelectedDateCallback(this, selectedDate)
        adapter.submitList(options)
    }

    fun setDateChangeListener(listener: DateSelectionListener) {
        adapter.onDateClicked = DateClickCallback(listener, this)
    }

    /**
     * Rounds toward zero, so 2.7 becomes 2.0 and -2.7 becomes -2.0. NaN and infinities are
     * returned unchanged.
     */
    private fun Double.truncated(): Double {
        return if (isNaN() || isInfinite()) {
            this
        } else {
            when {
                this > 0 -> floor(this)
                else -> ceil(this)
            }
        }
    }

    /**
     * A Runnable that smooth-scrolls the given view's inner picker to a fixed position when it
     * runs, for example when posted to a view.
     */
    class ScrollToPosition(private val datePicker: DynamicDatePicker, private val position: Int) : Runnable {
        override fun run() {
            datePicker.picker.smoothScrollToPosition(position)
        }
    }

    companion object {
        /**
         * ScrollableDatePicker uses this as the lower bound for scroll positions.
         */
        const val ZERO = 0
    }

    init {
        // Inflating with this view as the root attaches the layout's children to it, so the view
        // lookup in bindViews can find the picker.
        LayoutInflater.from(context).inflate(R.layout.date_picker_dynamic, this)
        picker = bindViews()

        setBackgroundColor(AppTheme.current.colors.background())

        // The adapter can only be attached after bindViews has set picker.
        picker.adapter = adapter
    }

    private fun bindViews(): ScrollableDatePicker {
        // If the inflated layout lacks the picker view, this throws with the resource name instead
        // of failing later.
        return findViewById<ScrollableDatePicker>(R.id.scrolling_datepicker_rv)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.scrolling_datepicker_rv)
            )
    }
}
