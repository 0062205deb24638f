package com.allevan.event.searchProvider

import app.search3.SearchProvider
import links.LinksRepositoryKey
import com.allevan.lorroren.search.logic.SearchEntry
import com.allevan.lorroren.search.logic.SearchProviderKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import localization.localizeOrNull
import performers.PerformerRepository

/**
 * Search over the event's performers ("Event.Performers"): each matches by its name and subtitle
 * and opens its detail through the "performer" route link.
 */
internal class PerformersSearchProvider(
    private val repository: PerformerRepository,
    private val localizationService: LocalizationService,
    private val linkResolver: LinksRepositoryKey,
) : SearchProvider {

    override fun search(element: JsonElement?): List<SearchEntry> =
        runBlocking { repository.getAllPerformers().first() }.map { performer ->
            val title = localizationService.localize(performer.name)
            val subtitle = localizationService.localizeOrNull(performer.subtitle)
            SearchEntry(
                matches = listOfNotNull(title, subtitle),
                viewData = SearchEntry.ViewData.TitleSubtitle(
                    title = title,
                    subtitle = subtitle,
                    image = performer.photos.firstOrNull(),
                    routeLink = "performer?performerId=${performer.itemId}",
                ),
            )
        }

    companion object {
        val searchProviderKey = SearchProviderKey("Event.Performers")
    }
}
