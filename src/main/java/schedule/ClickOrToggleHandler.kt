/*
 * A one-argument callback that branches on kind. Kind 0 ignores its argument and clicks a
 * DatePickerButton. Any other kind reads the argument as a Boolean and switches a list fragment's
 * filtering between favorites and default.
 */
package schedule

import app.search.BaseListFragment
import com.allevan.event.schedule.ui.datepicker.DatePickerButton
import com.allevan.lorroren.filtering.FilteringHandler

/**
 * Handles a date button click (kind 0) or a favorites toggle (any other kind).
 */
class ClickOrToggleHandler(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val button = target as DatePickerButton
                button.performClick()
            }
            else -> {
                val fragment = target as BaseListFragment<*>
                // A null or non-Boolean value fails this cast and throws.
                val mode = if (value as Boolean) FilteringHandler.Mode.MY_FAVORITES else FilteringHandler.Mode.DEFAULT
                val model = fragment.viewModel
                model.filteringHandler.setMode(mode)
            }
        }
    }

}
