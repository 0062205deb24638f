package app.logout

import com.allevan.pelvalia.logout.LogoutLayoutData

/**
 * What the logout screen reports to its view model: it was shown ([Start]), the attendee
 * confirmed ([Begin]).
 */
sealed interface LogoutEvent {
    /** The screen was shown with [data]; the screen view is tracked. */
    data class Start(val data: LogoutLayoutData?) : LogoutEvent

    /** The attendee pressed the logout button. */
    data object Begin : LogoutEvent
}
