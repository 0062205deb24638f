package app.di3

import app.favorites.analytics.ElementProvider
import kotlinx.coroutines.flow.first
import performers.PerformerRepository

/**
 * [ElementProvider] implementation for performers
 */
class PerformersListProvider(private val repository: PerformerRepository) : ElementProvider {
    companion object

    /**
     * Reads only the first emission of the performers flow, so later updates are missed; the first
     * photo, if any, becomes imageId.
     */
    override suspend fun getElements(): List<ElementProvider.Element> =
        repository.getAllPerformers().first().map {
            ElementProvider.Element(
                itemId = it.itemId,
                order = it.order,
                name = it.name,
                subtitle = it.subtitle,
                tags = it.tags,
                imageId = it.photos.firstOrNull()
            )
        }
}
