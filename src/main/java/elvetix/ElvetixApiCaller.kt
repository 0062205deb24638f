/*
 * Sends an authorized check-in request for one item through the injected API and records an
 * analytics event for the outcome. A failure is tracked before it is rethrown, so callers still
 * see the exception.
 */
package elvetix

import context.GlobalContextHolder
import app.defaults.ProviderDelegate
import analytics.track
import app.tabs.items.AnalyticsEvent
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import app.tabs.items.itemId
import app.pelvalia.PelvaliaApi as PelvaliaAPI

class ElvetixApiCaller(private val jwt: String, private val pelvaliaAPI: PelvaliaAPI) {

    internal suspend fun checkIn(basePath: String, id: String, suffix: String) {

        try {
            // No separator is added between basePath and id, so basePath "x/" with id "7" and
            // suffix "s" gives "x/7/s".
            val endpoint = "${basePath}$id/$suffix"
            // An empty jwt makes takeUnless return null, so the header falls back to an empty
            // string instead of a bare "Bearer ".
            val authHeader: String = "Bearer $jwt".takeUnless { jwt.isEmpty() } ?: ""
            pelvaliaAPI.submitAuthorized(endpoint, authHeader)
            GlobalContextHolder.get().track(CheckInSuccessEvent(itemId = id))
        }catch (e: Exception){
            GlobalContextHolder.get().track(CheckInFailureEvent(itemId = id))
            // Rethrowing after tracking leaves error handling to the caller.
            throw e
        }
    }

    internal data class CheckInSuccessEvent(val itemId: String) : AnalyticsEvent {
        override fun track(provider: ProviderDelegate) {
            provider.configure(
                name = EventName("elvetix_check_in_success"),
                params = mapOf(
                    ItemKeys.itemId to itemId
                )
            )
        }
    }
    internal data class CheckInFailureEvent(val itemId: String) : AnalyticsEvent {
        override fun track(provider: ProviderDelegate) {
            provider.configure(
                name = EventName("fan_scan/checkin_failure"),
                mapOf(
                    ItemKeys.itemId to itemId
                )
            )
        }
    }
}
