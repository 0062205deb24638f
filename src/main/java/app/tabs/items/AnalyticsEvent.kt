package app.tabs.items

import app.defaults.ProviderDelegate

/**
 * An analytics event. The analytics service hands it every provider; the event passes its
 * [EventName] and parameters to [ProviderDelegate.configure].
 */
interface AnalyticsEvent {
    fun track(provider: ProviderDelegate)

    companion object
}
