/*
 * Turns each activity in the first list the repository's flow emits into a search entry. The base
 * class localizes the name and subtitle, and this class supplies the first photo and a route built
 * from the activity's item id.
 */
package com.allevan.event.searchProvider

import app.activity.data.ActivityRepository
import app.activity.model.ContentActivity
import com.allevan.lorroren.search.logic.SearchProviderKey
import links.LinksRepositoryKey
import localization.LocalizationService

/**
 * Search over the event's activities ("Event.Activities"), each opening the "activity" route link.
 */
class ActivitiesSearchProvider(
    repository: ActivityRepository,
    localizationService: LocalizationService,
    private val linkResolver: LinksRepositoryKey,
) : EventItemSearchProvider<ContentActivity>(repository::allActivities, localizationService) {

    /**
     * For itemId 42 the route link is "activity?activityId=42"; an activity with no photos gets a
     * null image.
     */
    override fun entry(item: ContentActivity) =
        entry(item.name, item.subtitle, item.photos.firstOrNull(), "activity?activityId=${item.itemId}")

    companion object {
        val key = SearchProviderKey("Event.Activities")
    }
}
