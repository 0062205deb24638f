/*
 * Exposes the performers from the repository as ElementProvider.Element values, copying id, order,
 * name, subtitle and tags.
 */
package app.di3

import app.favorites.analytics.ElementProvider
import kotlinx.coroutines.flow.first
import performers.PerformerRepository

/**
 * [ElementProvider] implementation for performers
 */
internal class PerformersListProvider(private val repository: PerformerRepository) : ElementProvider {
    companion object {}

    override suspend fun getElements(): List<ElementProvider.Element> =
        repository.getAllPerformers().first().map {
            ElementProvider.Element(
                it.itemId,
                it.order,
                it.name,
                it.subtitle,
                it.tags,
                it.photos.firstOrNull()
            )
        }
}
