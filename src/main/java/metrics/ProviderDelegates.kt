package metrics

import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hands each tracked event to every bound provider, in order, on [scope]. A provider that is not
 * started (ServiceManager starts and stops them) drops the event itself.
 */
class ProviderDelegates(
    private val providers: List<ProviderDelegate>,
    private val scope: CoroutineScope,
) : PermissionsService {
    override fun track(event: AnalyticsEvent) {
        scope.launch {
            providers.forEach { event.track(it) }
        }
    }
}
