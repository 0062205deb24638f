/*
 * Models a tap on a filter option as an analytics event that hands three labels to a provider
 * under the filter_select event name.
 */
package app.filterselector

import app.tabs.items.EventName
import app.tabs.items.filterId
import app.tabs.items.filterLabel
import app.tabs.items.optionLabel
import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKeys
import app.defaults.ProviderDelegate

data class FilterOptionTapEventAnalytics(
    val optionLabel: String,
    val filterLabel: String,
    val filterId: String,
    val screenName: String? = null,
) : AnalyticsEvent {
    /**
     * The linked map keeps option, filter label and id in insertion order; screenName is not put
     * into it.
     */
    val properties = linkedMapOf(
        ItemKeys.optionLabel to optionLabel,
        ItemKeys.filterLabel to filterLabel,
        ItemKeys.filterId to filterId,
    )

    override fun track(provider: ProviderDelegate) {
        // Each call sends the same properties map instance.
        provider.configure(EventName("filter_select"), properties)
    }
}
