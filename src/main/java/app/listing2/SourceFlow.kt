/*
 * With kind 0 the source is collected as a flow whose values arrive as FavoritesIdsUpdated events;
 * any other kind emits the source itself once.
 */
package app.listing2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SourceFlow(
    private val source: Any?,
    private val kind: Int,
) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> (source as Flow<Any?>).collect(FavoritesIdsFlow<Any?>(collector))
            else -> collector.emit(source)
        }
    }
}
