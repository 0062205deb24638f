/*
 * Analytics event for closing the interest picker, sent as "interests_picker/close" with the
 * screen name and a "selectedItems" value built from the interests list.
 */
package app.interests2

import app.tabs.items.keyFor
import localization.LocalizationService
import localization.localize
import com.allevan.lorroren.interests.recipe.Interest
import app.defaults.ProviderDelegate
import app.tabs.items.ItemKeys
import app.tabs.items.EventName
import app.tabs.items.AnalyticsEvent

class SelectedInterestsClose(
    private val data: LocalizationService,
    private val params: List<Interest>,
    private val screenName: String,
) : AnalyticsEvent {
    override fun track(provider: ProviderDelegate) {
        provider.configure(
            name = EventName("interests_picker/close"),
            params = mapOf(
                ItemKeys("selectedItems") to params.joinToString(", ") { item ->
                    data.localize(item.name)
                },
                ItemKeys.keyFor to screenName
            )
        )
    }
}
