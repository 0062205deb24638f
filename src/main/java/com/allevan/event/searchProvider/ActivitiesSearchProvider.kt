package com.allevan.event.searchProvider

import app.activity.data.ActivityRepository
import app.search3.SearchProvider
import com.allevan.lorroren.search.logic.SearchEntry
import com.allevan.lorroren.search.logic.SearchProviderKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import links.LinksRepositoryKey
import localization.LocalizationService
import localization.localize
import localization.localizeOrNull

/**
 * Search over the event's activities ("Event.Activities"): each matches by its name and subtitle
 * and opens its detail through the "activity" route link.
 */
class ActivitiesSearchProvider(
    private val repository: ActivityRepository,
    private val localizationService: LocalizationService,
    private val linkResolver: LinksRepositoryKey,
) : SearchProvider {

    override fun search(element: JsonElement?): List<SearchEntry> =
        runBlocking { repository.allActivities().first() }.map { activity ->
            val title = localizationService.localize(activity.name)
            val subtitle = localizationService.localizeOrNull(activity.subtitle)
            SearchEntry(
                matches = listOfNotNull(title, subtitle),
                viewData = SearchEntry.ViewData.TitleSubtitle(
                    title = title,
                    subtitle = subtitle,
                    image = activity.photos.firstOrNull(),
                    routeLink = "activity?activityId=${activity.itemId}",
                ),
            )
        }

    companion object {
        val key = SearchProviderKey("Event.Activities")
    }
}
