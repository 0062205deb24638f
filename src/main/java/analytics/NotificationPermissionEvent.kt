/*
 * Reports the notification permission status as a permission/notifications analytics event, with
 * the status text as its only parameter under the item-name key.
 */
package analytics

import app.tabs.items.itemName
import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import permissions.AuthorizationStatus

class NotificationPermissionEvent(
    val authorizationStatus: AuthorizationStatus,
): AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        val analyticsEventName = EventName("permission/notifications")

        // Granted becomes "authorized", Pending becomes "denied", and any other status becomes
        // "Not determined".
        val authorizationStatusValue = when (authorizationStatus) {
            AuthorizationStatus.Granted -> "authorized"
            AuthorizationStatus.Pending -> "denied"
            else -> "Not determined"
        }
        val params = mapOf(ItemKeys.itemName to authorizationStatusValue)
        provider.configure(
            name = analyticsEventName,
            params = params
        )
    }
}
