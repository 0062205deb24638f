package app.schedule

import app.favorites.analytics.ElementProvider
import app.locations.LocationRepository

/**
 * Each call reads the repository again. Tags are joined with ", ", so ["a", "b"] becomes "a, b".
 */
class LocationSource(private val locations: LocationRepository) : ElementProvider {
    override suspend operator fun invoke(): List<ElementProvider.Element> {
        return locations.getLocations().map {
            ElementProvider.Element(it.id, it.order, it.name, it.subtitle, it.image, it.tags.joinToString())
        }
    }

    companion object
}
