/*
 * Applies one date picker state to the fragment's picker view. A null state or an empty date list
 * hides the picker. Otherwise the dates, a picker mode and the selected date go to the view, which
 * is then made visible.
 */
package app.schedule.collectors

import com.allevan.event.schedule.ui.ScheduleListFragment
import android.view.View
import com.allevan.event.schedule.ui.datepicker.DatePickerView
import com.allevan.event.schedule.viewmodel.DisplayMode
import com.allevan.event.schedule.viewmodel.ViewState
import kotlinx.coroutines.CoroutineScope

class DatePickerStateCollector(private val scope: CoroutineScope, private val fragment: ScheduleListFragment) {
    suspend operator fun invoke(it: ViewState.DatePickerState?) {
        when (it) {
            null -> fragment.binding.datePicker.setVisibility(8)
            else -> it.takeIf { it.dates.isNotEmpty() }?.also {
                fragment.binding.datePicker.setDates(
                    it.dates,
                    when (it.displayMode) {
                        // Only DAILY maps to the daily picker mode; every other display mode falls
                        // back to monthly.
                        DisplayMode.DAILY -> DatePickerView.Mode.DAILY
                        else -> DatePickerView.Mode.MONTHLY
                    },
                    it.selectedDate
                )
                // The picker is shown only after setDates has received the new dates, mode and
                // selection.
                fragment.binding.datePicker.setVisibility(View.VISIBLE)
            } ?: fragment.binding.datePicker.setVisibility(View.GONE)
        }
    }
}
