package app.filterselector

import unnamed.AnalyticsEvent
import analytics.AnalyticsParameter
import analytics.AnalyticsTracking
import analytics.filterId
import analytics.filterLabel
import analytics.optionLabel
import app.defaults.ProviderDelegate

data class FilterOptionTapEventAnalytics(
    val optionLabel: String,
    val filterLabel: String,
    val filterId: String,
    val screenName: String? = null,
) : AnalyticsTracking {
    /**
     * linkedMapOf keeps insertion order, so the provider receives option label, filter label,
     * filter id. screenName is never included.
     */
    val properties = linkedMapOf(
        AnalyticsParameter.optionLabel to optionLabel,
        AnalyticsParameter.filterLabel to filterLabel,
        AnalyticsParameter.filterId to filterId,
    )

    override fun send(provider: ProviderDelegate) {
        provider.configure(AnalyticsEvent("filter_select"), properties)
    }
}
