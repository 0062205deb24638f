package metrics

import app.tabs.items.AnalyticsEvent

/**
 * The analytics service screens and reducers report to (bound under this type by MetricsAssembly).
 */
interface PermissionsService {
    fun track(event: AnalyticsEvent)
}
