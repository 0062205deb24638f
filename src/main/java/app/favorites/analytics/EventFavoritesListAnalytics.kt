/*
 * Represents an analytics event for one favorites list item, holding the screen name, item id,
 * item name and event name. Tracking builds a property map from the first three values and passes
 * it, with the event name, to the given provider. Equality, hashing and the text form are written
 * by hand over all four values, so events with the same values are equal and hash alike.
 */
package app.favorites.analytics

import app.tabs.items.itemId
import app.tabs.items.itemName
import app.tabs.items.keyFor
import app.navigation2.NavigationKeys
import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import app.tabs.items.EventName
import app.tabs.items.ItemKeys

internal class EventFavoritesListAnalytics(
    private val screenName: String,
    private val itemId: String,
    private val itemName: String,
    private val eventName: EventName
) : AnalyticsEvent {

    override fun track(provider: ProviderDelegate) {
        // All three keys derive from ItemKeys; should two coincide, mapOf keeps the later entry's
        // value.
        val properties = mapOf(
            ItemKeys.keyFor to screenName,
            ItemKeys.itemId to itemId,
            ItemKeys.itemName to itemName
        )
        provider.configure(eventName, properties)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventFavoritesListAnalytics) return false

        if (eventName != other.eventName) return false
        if (screenName != other.screenName) return false
        if (itemId != other.itemId) return false
        if (itemName != other.itemName) return false

        return true
    }

    /**
     * Combines the four hashes as ((eventName*31 + screenName)*31 + itemId)*31 + itemName. Int
     * overflow wraps around, which is acceptable for a hash code.
     */
    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = result * 31 + screenName.hashCode()
        result = result * 31 + itemId.hashCode()
        result = result * 31 + itemName.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventFavoritesListAnalytics(" +
                "eventName=$eventName, " +
                "screenName=$screenName, " +
                "itemId=$itemId, " +
                "itemName=$itemName)"
    }
}
