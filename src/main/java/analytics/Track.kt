package analytics

import app.resolve.Resolver
import app.tabs.items.AnalyticsEvent
import metrics.PermissionsService

/**
 * Tracks [event] through the analytics service bound in this resolver
 * (`GlobalContextHolder.get().track(event)`).
 */
fun Resolver.track(event: AnalyticsEvent) {
    resolve(PermissionsService::class).track(event)
}
