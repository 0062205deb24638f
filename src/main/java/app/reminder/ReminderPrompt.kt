package app.reminder

import navigation.NavigationContext

/**
 * Opens the reminder feature either once per install or on demand.
 */
interface ReminderPrompt {

    /**
     * Shows the reminder prompt if the user has not been prompted yet.
     */
    fun promptOnce()

    /**
     * Shows the reminder prompt immediately regardless of prior state.
     */
    fun showReminder(navigationContext: NavigationContext?)
}
