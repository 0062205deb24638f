package com.allevan.event.searchProvider

import app.search3.SearchProvider
import com.allevan.lorroren.search.logic.SearchEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import localization.localizeOrNull

/**
 * Search over one kind of the event's items ([ActivitiesSearchProvider], [PerformersSearchProvider]):
 * each item matches by its name and subtitle and opens its detail through the route link that
 * [entry] gives it.
 */
abstract class EventItemSearchProvider<T>(
    private val items: () -> Flow<List<T>>,
    private val localizationService: LocalizationService,
) : SearchProvider {

    protected abstract fun entry(item: T): SearchEntry

    override fun search(element: JsonElement?): List<SearchEntry> = runBlocking { items().first() }.map(::entry)

    /**
     * The entry of an item whose [name] and [subtitle] are localization keys.
     */
    protected fun entry(name: String, subtitle: String?, image: String?, routeLink: String): SearchEntry {
        val title = localizationService.localize(name)
        val localizedSubtitle = localizationService.localizeOrNull(subtitle)
        return SearchEntry(listOfNotNull(title, localizedSubtitle), SearchEntry.ViewData.TitleSubtitle(title, localizedSubtitle, image, routeLink))
    }
}
