/*
 * Calls the Calrerel member service to list tickets, request a magic-link email and check a time
 * token. Ticket listing uses Basic credentials built from the stored key and email. The other two
 * calls send a client key made once at construction. Fetched tickets are also written to project
 * remote state in the background.
 */
package app.ticketing

import scope.Scope
import scope.ScopeResolver
import android.util.Base64
import context.GlobalContextHolder
import app.extensions.toZonedDateTime
import app.localstorage.ProjectLocalStorage
import app.logging.errorWithDefaults
import app.localstorage.UserPropertyKey
import app.localstorage.toScope
import app.remotestate.RemoteStateStorage
import app.security.ClientKeyGenerator
import app.ticketing.di.CalrerelApi
import com.allevan.core.remotestate.RemoteStateEntry
import com.allevan.core.remotestate.putEntry
import com.allevan.ticketing.models.Ticket
import com.allevan.ticketing.providers.calrerel.DispatchedCalrerelTickets
import com.allevan.ticketing.providers.calrerel.CalrerelRequest
import com.allevan.ticketing.providers.calrerel.Ticket as CalrerelTicket
import com.allevan.ticketing.providers.calrerel.data.VerifyTokenData
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConcreteCalrerelMemberRepository @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class) constructor(
  private val api: CalrerelApi,
  keyGenerator: ClientKeyGenerator,
  uuid: String,
  private val remoteState: RemoteStateStorage,
  private val coroutineScope: CoroutineScope,
  private val preferences: ProjectLocalStorage
) : CalrerelMemberRepository {

  /**
   * generate runs during construction, so the constructor's declared key and algorithm exceptions
   * surface when the repository is created.
   */
  private val clientKey = keyGenerator.generate(null, uuid)

  override suspend fun fetchTickets(baseUrl: String): List<Ticket> {
    val store = preferences.calrerelStorage()
    // The email is looked up under the CALREREL user-property name, and a missing entry, like a
    // missing key, falls back to an empty string instead of failing.
    val email = preferences.projectKeys.toScope().email.get()[UserPropertyKey.CALREREL.name] ?: ""
    val key = store.key.get() ?: ""
    val dtFormat = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    val url = baseUrl + "tickets"
    // The credentials are the key and the email joined by a colon, encoded as UTF-8 bytes and then
    // Base64 with NO_WRAP, so the header value stays on one line.
    val auth = "Basic ${Base64.encodeToString("$key:$email".toByteArray(Charsets.UTF_8),
      Base64.NO_WRAP)}"
    // Voided tickets are dropped before they are stored or returned.
    val tickets = api.fetchTickets(url = url, authorization = auth).tickets.filter {
      !it.voided
    }

    // This is launched without waiting, so the function returns before the entry is written, and a
    // storage failure never reaches this caller.
    coroutineScope.launch {
      // Store tickets in RemoteStateStorage
      val storedTickets = tickets.map {
        // Only the name and start date are stored, and a missing start date is stored as an empty
        // string.
        CalrerelTicket(it.name, it.startDate ?: "")
      }
      remoteState.putEntry(
        "calrerel",
        remoteState.localStorage.encodeToJsonElement(
          DispatchedCalrerelTickets.serializer(),
          DispatchedCalrerelTickets(tickets = storedTickets)
        ),
        RemoteStateEntry.Scope.PROJECT,
        false,
        null
      )
    }

    // Start dates are parsed as ISO offset date-times, and a null start date stays null.
    return tickets.map {
      Ticket(
        it.name,
        it.id,
        it.startDate?.toZonedDateTime(dtFormat)
      )
    }.toList()
  }

  override suspend fun sendMagicLink(baseUrl: String, userEmail: String, baseLink: String): Boolean {
    return try {
      api.sendMagicLink(
        url = baseUrl + "member/magic-link",
        authorization = clientKey,
        body = CalrerelRequest.MagicLinkBody(email = userEmail, link = baseLink)
      )
      // Any failure other than cancellation is logged and reported as false instead of being thrown.
      true
    } catch (e: CancellationException) {
      // Cancellation is rethrown so the calling coroutine still stops instead of resuming with
      // false.
      throw e
    } catch (e: Throwable) {
      (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults("Error while sending Calrerel magic link $baseLink", e)
      false
    }
  }

  override suspend fun verifyToken(baseUrl: String, token: String): VerifyTokenData? {
    return try {
      api.verifyToken(
        url = baseUrl + "member/time-token",
        authorization = clientKey,
        body = CalrerelRequest.TokenBody(token = token)
      )
    } catch (e: CancellationException) {
      // Cancellation propagates here as in sendMagicLink, and any other error is logged and
      // returned as null.
      throw e
    } catch (e: Throwable) {
      (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults("Error while verifying token", e)
      null
    }
  }
}
