package schedule

import java.time.ZonedDateTime

/**
 * A callback that can receive user interactions in the app and trigger an action based on them
 */
interface DateSelectionListener {

    /**
     * Receives the full date of the tapped date button.
     */
    fun onDateSelected(date: ZonedDateTime)
}
