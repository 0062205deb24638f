package analytics

import app.defaults.ProviderDelegate
import unnamed.AnalyticsEvent
import app.tabs.items.AnalyticsEventName
import app.tabs.items.ParamKey
import app.tabs.items.valueKey
import permissions.AuthorizationStatus

class NotificationPermissionEvent(
    val authorizationStatus: AuthorizationStatus,
): AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        val analyticsEventName = AnalyticsEventName("permission/notifications")

        // Any status other than Granted or Pending falls to the else branch; each value is a fixed
        // string sent as-is.
        val authorizationStatusValue = when (authorizationStatus) {
            AuthorizationStatus.Granted -> "authorized"
            AuthorizationStatus.Pending -> "denied"
            else -> "Not determined"
        }
        // The status goes out as the single value parameter.
        val params = mapOf(ParamKey.valueKey() to authorizationStatusValue)
        provider.configure(
            name = analyticsEventName,
            params = params
        )
    }
}
