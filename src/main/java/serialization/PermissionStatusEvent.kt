package serialization

import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import app.tabs.items.itemName
import permissions.AuthorizationStatus

/**
 * The location permission's status when the geo map asks for it, logged as NotificationPermissionEvent
 * logs the notification permission's.
 */
class PermissionStatusEvent(
    val authorizationStatus: AuthorizationStatus,
) : AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        val status = when (authorizationStatus) {
            AuthorizationStatus.Granted -> "authorized"
            AuthorizationStatus.Denied -> "denied"
            else -> "Not determined"
        }
        provider.configure(name = EventName("permission/location"), params = mapOf(ItemKeys.itemName to status))
    }
}
