/*
 * Forwards each upstream value downstream as FavoritesIdsUpdated after casting it to a Set;
 * anything else, null included, fails the cast and throws.
 */
package app.listing2

import kotlinx.coroutines.flow.FlowCollector

class FavoritesIdsFlow<T : Any?>(
    private val downstream: FlowCollector<FavoritesIdsUpdated>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val updated = value as Set<Any>
        downstream.emit(FavoritesIdsUpdated(updated))
    }
}
