package com.quadarix.mapbox.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Suspendable job that transforms every element in a list asynchronously, dropping null results
 */
internal class AsyncMapper(private val items: List<Any?>,
                           private val transform: suspend (Any?) -> Any?) : suspend (CoroutineScope) -> List<Any?> {
    override suspend fun invoke(scope: CoroutineScope): List<Any?> {
        // Every transform is started before any await, so they run concurrently within scope.
        return items.map {item ->
            scope.async { transform(item) }
        }.mapNotNull {
            // Awaiting in list order keeps the input order; a thrown exception surfaces here.
            it.await()
        }
    }

}
