/*
 * A predicate that is true only for DatePickerButton instances and false for null.
 */
package schedule

import com.allevan.event.schedule.ui.datepicker.DatePickerButton

object DatePickerButtonMatcher : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return value is DatePickerButton
    }
}
