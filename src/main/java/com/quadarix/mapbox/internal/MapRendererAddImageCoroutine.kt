/*
 * Runs as a coroutine body that adds the bitmap to the provider's current style under imageId. It
 * returns the result of addImage, or null when getStyle returns null, in which case nothing is
 * added.
 */
package com.quadarix.mapbox.internal

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

internal class MapRendererAddImageCoroutine(
    private val renderer: MapRenderer,
    private val imageId: String,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return renderer.mProvider.getStyle()?.addImage(imageId, bitmap)
    }
}
