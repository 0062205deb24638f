/*
 * A one-argument callback that ignores its argument and branches on kind. Kind 0 selects a date on
 * a FiniteDatePicker, and any other kind forwards a card click to an ActivitiesListFragment.
 */
package schedule

import activitieslist.ActivitiesListFragment
import activitieslist.ActivitiesListItem
import activitieslist.onListItemClicked
import com.allevan.event.schedule.ui.datepicker.FiniteDatePicker

/**
 * Handles a date button click (kind 0) or a card click (any other kind).
 */
class SelectionHandler(val kind: Int, val target: Any, val payload: Any) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        when (kind) {
            0 -> {
                val picker = target as FiniteDatePicker
                val datePickerViewData = payload as DatePickerViewData
                // The picker is updated before the optional listener is notified; with no listener
                // set, only this picker call runs.
                picker.onDateChanged(datePickerViewData.fullDate)
                picker.dateChangeListener?.onDateSelected(datePickerViewData.fullDate)
            }
            else -> {
                val host = target as ActivitiesListFragment
                val item = payload as ActivitiesListItem.Card
                host.onListItemClicked(item)
            }
        }
    }

}
