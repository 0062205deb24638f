package ticketing

import com.allevan.ticketing.models.Ticket

/**
 * The tickets of the logged-in member at one provider, and the logout from it.
 */
interface TicketingProvider {
    suspend fun getTickets(): List<Ticket>

    fun logout()
}
