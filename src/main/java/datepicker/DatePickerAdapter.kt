package datepicker

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allevan.event.schedule.ui.datepicker.DatePickerButton
import com.allevan.event.schedule.ui.datepicker.dynamic.DynamicDatePicker
import schedule.DatePickerViewData
import schedule.DateSelectionListener
import java.time.ZonedDateTime

/**
 * The scrollable picker's dates, a DatePickerButton each; the one at [selectedPosition] is checked.
 * Once a submitted list is shown, [onDateSelected] runs; a tap on a date runs [onDateClicked].
 */
class DatePickerAdapter(diffCallback: DatePickerDiffCallback) : ListAdapter<DatePickerViewData, DatePickerAdapter.ViewHolder>(diffCallback) {
    var selectedPosition: Int = -1
    var onDateSelected: SelectedDateCallback? = null
    var onDateClicked: DateClickCallback? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(DatePickerButton(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val date = getItem(position)
        val button = holder.itemView as DatePickerButton
        button.setDate(date)
        button.isChecked = position == selectedPosition
        button.setOnClickListener { onDateClicked?.invoke(date) }
    }

    override fun onCurrentListChanged(previousList: MutableList<DatePickerViewData>, currentList: MutableList<DatePickerViewData>) {
        onDateSelected?.run()
    }
}

/** Dates are the same item when their full dates are. */
class DatePickerDiffCallback : DiffUtil.ItemCallback<DatePickerViewData>() {
    override fun areItemsTheSame(oldItem: DatePickerViewData, newItem: DatePickerViewData): Boolean = oldItem.fullDate == newItem.fullDate
    override fun areContentsTheSame(oldItem: DatePickerViewData, newItem: DatePickerViewData): Boolean = oldItem == newItem
}

/** Selects [selectedDate] in the picker once its dates are shown. */
class SelectedDateCallback(private val picker: DynamicDatePicker, private val selectedDate: ZonedDateTime) : Runnable {
    override fun run() = picker.onDateChanged(selectedDate)
}

/** A tapped date: the picker selects it, then the listener hears of it. */
class DateClickCallback(private val listener: DateSelectionListener, private val picker: DynamicDatePicker) : (DatePickerViewData) -> Unit {
    override fun invoke(date: DatePickerViewData) {
        picker.onDateChanged(date.fullDate)
        listener.onDateSelected(date.fullDate)
    }
}
