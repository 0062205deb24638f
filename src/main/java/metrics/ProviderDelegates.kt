package metrics

import android.util.Log
import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hands each tracked event to every bound provider, in order, on [scope]. A provider that is not
 * started (ServiceManager starts and stops them) drops the event itself; one that throws is
 * logged and skipped, so the others still get the event.
 */
class ProviderDelegates(
    private val providers: List<ProviderDelegate>,
    private val scope: CoroutineScope,
) : PermissionsService {
    override fun track(event: AnalyticsEvent) {
        scope.launch {
            providers.forEach {
                try {
                    event.track(it)
                } catch (e: Exception) {
                    Log.w("Analytics", "${it.name.name} failed to track $event", e)
                }
            }
        }
    }
}
