/*
 * Two analytics events, for adding an activity to My Activities and for removing it; each tracks
 * by passing its event name and the same parameter map, built by activityParams, to the provider's
 * configure.
 */
package trackingevents

import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import app.tabs.items.contentId
import app.tabs.items.contentName
import app.tabs.items.keyFor

/** An activity added to My Activities ("my_activities/add") on the screen [screenSource]. */
data class ActivityItemAddedEvent(val activityId: Long, val screenSource: String, val screenTitle: String) : AnalyticsEvent {
    override fun track(provider: ProviderDelegate) = provider.configure(EventName("my_activities/add"), activityParams(activityId, screenSource, screenTitle))
}

/** An activity removed from My Activities ("my_activities/remove") on the screen [screenSource]. */
data class ActivityItemRemovedEvent(val activityId: Long, val screenSource: String, val screenTitle: String) : AnalyticsEvent {
    override fun track(provider: ProviderDelegate) = provider.configure(EventName("my_activities/remove"), activityParams(activityId, screenSource, screenTitle))
}

/**
 * The activity id goes under contentId as text, the screen title under contentName and the screen
 * source under keyFor; an id of 42 becomes "42".
 */
private fun activityParams(activityId: Long, screenSource: String, screenTitle: String) = mapOf(
    ItemKeys.contentId to activityId.toString(),
    ItemKeys.contentName to screenTitle,
    ItemKeys.keyFor to screenSource,
)
