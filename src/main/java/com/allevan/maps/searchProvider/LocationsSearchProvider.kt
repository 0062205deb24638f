/*
 * Builds one search entry per location, with localized texts used both for matching and for
 * display.
 */
package com.allevan.maps.searchProvider

import app.search3.SearchProvider
import com.allevan.lorroren.search.logic.SearchEntry
import com.allevan.lorroren.search.logic.SearchProviderKey
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import localization.localizeOrNull
import maps.locations.LocationSource

/**
 * Search over the maps recipe's locations: each location matches by its name, short name and
 * address, and opens its detail through the "locationDetail" route link.
 */
class LocationsSearchProvider(
    private val locationSource: LocationSource,
    private val localizationService: LocalizationService,
) : SearchProvider {

    /**
     * The element argument is not read, so every call lists every location.
     */
    override fun search(element: JsonElement?): List<SearchEntry> =
        locationSource.getLocations().map { location ->
            val title = localizationService.localize(location.name)
            // Prefers the short name and falls back to the address key.
            val subtitle = localizationService.localizeOrNull(location.shortName ?: location.address)
            // Matches drop nulls and duplicates. With no short name, the subtitle is the localized
            // address, so that text appears only once.
            SearchEntry(
                matches = listOfNotNull(title, subtitle, localizationService.localizeOrNull(location.address)).distinct(),
                viewData = SearchEntry.ViewData.TitleSubtitle(
                    title = title,
                    subtitle = subtitle,
                    image = location.images.firstOrNull(),
                    routeLink = "locationDetail?locationId=${location.id}",
                ),
            )
        }

    companion object {
        val key = SearchProviderKey("Maps.Locations")
    }
}
