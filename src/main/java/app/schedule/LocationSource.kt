/*
 * Maps every repository location one-to-one into an ElementProvider element, keeping the
 * repository's order.
 */
package app.schedule

import app.favorites.analytics.ElementProvider
import maps.locations.LocationRepository

/**
 * Each call reads the repository again.
 */
class LocationSource(private val locations: LocationRepository) : ElementProvider {
    override suspend fun getElements(): List<ElementProvider.Element> {
        return locations.getLocations().map {
            // Only the first image is kept, and it is null when a location has none.
            ElementProvider.Element(it.id, it.order, it.name, it.shortName, it.tags, it.images.firstOrNull())
        }
    }

    companion object
}
