package drareno

import com.allevan.ticketing.models.Ticket

/**
 * The state of tickets to be scanned.
 */
sealed class DrareNoState {

    /**
     * The tickets were loaded.
     *
     * @param tickets The list of tickets.
     */
    data class Success(val tickets: List<Ticket>?) : DrareNoState()

    /**
     * There was an error while loading tickets.
     *
     * @param throwable The exception.
     */
    data class Error(val throwable: Throwable) : DrareNoState()
}
