/*
 * Runs as a coroutine body that registers a stretchable label image with the renderer. invoke
 * takes the X and Y stretch points and the content area from the maker and converts each one
 * through the renderer. It then adds all three, with the bitmap, under imageId.
 */
package com.quadarix.mapbox.internal

import android.graphics.Bitmap
import com.quadarix.core.MPDebugLog
import com.quadarix.core.MPViewMaker
import kotlinx.coroutines.CoroutineScope

internal class GraphicLabelImageCoroutine(
    private val renderer: MapRenderer,
    private val imageId: String,
    private val bitmap: Bitmap,
    private val maker: MPViewMaker
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The checks run in this order: X, then Y, then content. The first null from the maker
            // throws, so the later values are never read and addImage is skipped.
            val stretchesX = maker.getGraphicStretchX()?.let { renderer.arrayToImageStretch(it) }
                ?: throw IllegalArgumentException("A graphic label requires stretch points on the X axis")

            val stretchesY = maker.getGraphicStretchY()?.let { renderer.arrayToImageStretch(it) }
                ?: throw IllegalArgumentException("A graphic label requires stretch points on the Y axis")

            val content = maker.getGraphicContent()?.let { renderer.arrayToImageContent(it) }
                ?: throw IllegalArgumentException("A graphic label requires a content area")

            renderer.addImage(
                imageId,
                bitmap,
                stretchesX,
                stretchesY,
                content
            )
        } catch (e: Exception) {
            // Every exception ends up here, including those from the conversions or from addImage.
            // The caller sees the coroutine finish normally either way.
            MPDebugLog.LogE(
                scope.TAG,
                e.message ?: "An unknown error occurred when creating Graphic Label Image"
            )
        }
    }
}
