package app.ticketing

import com.allevan.ticketing.models.Ticket
import com.allevan.ticketing.providers.calrerel.data.VerifyTokenData

/**
 * ConcreteCalrerelMemberRepository appends paths straight onto baseUrl, so baseUrl should end with
 * a slash.
 */
interface CalrerelMemberRepository {
  suspend fun fetchTickets(baseUrl: String): List<Ticket>
  suspend fun sendMagicLink(baseUrl: String, userEmail: String, baseLink: String): Boolean
  suspend fun verifyToken(baseUrl: String, token: String): VerifyTokenData?
}
