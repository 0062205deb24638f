/*
 * Turns each performer in the first list the repository's flow emits into a search entry. The base
 * class localizes the name and subtitle, and this class picks the first photo and builds the route
 * from the performer's item id.
 */
package com.allevan.event.searchProvider

import com.allevan.event.performers.Performer
import com.allevan.lorroren.search.logic.SearchProviderKey
import links.LinksRepositoryKey
import localization.LocalizationService
import performers.PerformerRepository

/**
 * Search over the event's performers ("Event.Performers"), each opening the "performer" route link.
 */
internal class PerformersSearchProvider(
    repository: PerformerRepository,
    localizationService: LocalizationService,
    private val linkResolver: LinksRepositoryKey,
) : EventItemSearchProvider<Performer>(repository::getAllPerformers, localizationService) {

    /**
     * For itemId 7 the route link is "performer?performerId=7"; a performer without photos gets a
     * null image.
     */
    override fun entry(item: Performer) =
        entry(item.name, item.subtitle, item.photos.firstOrNull(), "performer?performerId=${item.itemId}")

    companion object {
        val searchProviderKey = SearchProviderKey("Event.Performers")
    }
}
