package schedule

import java.time.ZonedDateTime

/**
 * A callback that can receive user interactions in the app and trigger an action based on them
 */
interface DateChangeListener {

    fun onDatesChanged(dates: ArrayList<DatePickerViewData>, initialDate: ZonedDateTime)

    /**
     * Takes one date, while onDatesChanged takes the whole list plus an initial date.
     */
    fun onDateChanged(date: ZonedDateTime)
}
