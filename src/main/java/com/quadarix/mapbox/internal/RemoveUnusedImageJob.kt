/*
 * Handles an unused-image notice from the style by dropping that image id from the renderer's
 * tracked ids and removing the image from the current style.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.StyleImageRemoveUnused
import kotlinx.coroutines.CoroutineScope

/**
 * Suspendable job that removes unused images
 */
internal class RemoveUnusedImageJob(private val mapRenderer: MapRenderer,
                                    private val unused: StyleImageRemoveUnused) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        synchronized(mapRenderer.iconLock) {
            // Only an id still tracked is removed, so a repeated notice for it does nothing.
            if (mapRenderer.iconIds.remove(unused.imageId)) {
                mapRenderer.mProvider.getStyle()?.removeStyleImage(unused.imageId)
            }
        }
    }
}
