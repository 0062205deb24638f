/*
 * Combines marker icon layers, one bitmap per alignment, into one bitmap with the center layer in
 * the middle and the others placed around it. Layers are added and removed under a lock on the
 * bitmap map. Each change clears the cached bitmap, id and bounds, so the next draw renders again
 * and computes a new id. getId has a real value only after draw has run since the last change.
 */
package com.quadarix.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import java.util.EnumMap
import kotlin.math.abs

internal class MPIcon(layer: MarkerIcon)  {

    /**
     * A new layer with an alignment already present replaces the earlier bitmap for it.
     */
    private val bitmaps: MutableMap<MPAlign, Bitmap> = EnumMap(MPAlign::class.java)
    /**
     * Target rectangles set by computeBounds, in the final bitmap's coordinates.
     */
    private val rects: MutableMap<MPAlign, RectF> = EnumMap(MPAlign::class.java)

    private var bitmap: Bitmap? = null
    private var id: String? = null
    private var bounds: RectF? = null

    init {
        layer.bitmap?.let {
            bitmaps[layer.align] = it
        }
    }

    // Places every aligned bitmap around the center bitmap and returns the combined bounds
    private fun computeBounds(): RectF {
        val center = MPAlign.CENTER
        // Without a center bitmap the bounds are a 1x1 rect at the origin.
        val centerBitmap = bitmaps[center] ?: return RectF(0f, 0f, 1f, 1f)

        val rect = RectF(0f, 0f, centerBitmap.width.toFloat(), centerBitmap.height.toFloat())
        rect.offset(-centerBitmap.width / 2F, -centerBitmap.height / 2F)
        rects[center] = RectF(rect)

        // Side layers are centered at 90% of the center's half size, e.g. a 100x60 center puts a
        // right-top layer's center at (45, -27), so it overlaps the center's edge.
        val xOffset = centerBitmap.width / 2F * 0.9F
        val yOffset = centerBitmap.height / 2F * 0.9F

        bitmaps.forEach { (align, bitmap) ->
            if (align == center) {
                return@forEach
            }

            val current = RectF(0F, 0F, bitmap.width.toFloat(), bitmap.height.toFloat())
            current.offset(-bitmap.width / 2F, -bitmap.height / 2F)

            when(align) {
                MPAlign.CENTER -> return@forEach
                MPAlign.RIGHT_TOP -> current.offset(+xOffset, -yOffset)
                MPAlign.CENTER_TOP -> current.offset(0F, -yOffset)
                MPAlign.LEFT_TOP -> current.offset(-xOffset, -yOffset)
                MPAlign.CENTER_LEFT -> current.offset(-xOffset, 0F)
                MPAlign.LEFT_BOTTOM -> current.offset(-xOffset, +yOffset)
                MPAlign.CENTER_BOTTOM -> current.offset(0F, +yOffset)
                MPAlign.RIGHT_BOTTOM -> current.offset(+xOffset, +yOffset)
                MPAlign.CENTER_RIGHT -> current.offset(+xOffset, 0F)
            }

            rect.union(current)
            rects[align] = current
        }

        // The center rect starts at negative half size and union only grows it, so left and top
        // are never positive; shifting by their absolute value moves everything to start at (0,0),
        // e.g. left -70 shifts all rects right by 70.
        val xTranslation: Float = abs(rect.left)
        val yTranslation: Float = abs(rect.top)

        rects.values.forEach {
            it.offset(xTranslation, yTranslation)
        }
        rect.offset(xTranslation, yTranslation)

        bounds = rect
        return rect
    }

    private fun renderBitmap(): Bitmap {
        // A lone center layer is returned as is, with no new canvas and no bounds computed.
        if (bitmaps.size == 1 && bitmaps.containsKey(MPAlign.CENTER)) {
            bitmap = bitmaps[MPAlign.CENTER]
            return bitmaps[MPAlign.CENTER]!!
        }

        val size = computeBounds()

        val bitmap = Bitmap.createBitmap(
                size.width().toInt(),
                size.height().toInt(),
                Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)

        bitmaps.forEach { (align, bitmap) ->
            val rect = rects[align] ?: return@forEach
            // EnumMap iterates in key declaration order, so layers later in MPAlign's order are
            // drawn over earlier ones.
            canvas.drawBitmap(bitmap, null, rect, Paint())
        }

        this.bitmap = bitmap
        return bitmap
    }

    private fun reset() {
        bitmap = null
        id = null
        bounds = null
    }

    fun add(layer: MarkerIcon) {
        synchronized(bitmaps) {
            val currentBitmap = bitmaps[layer.align]
            // A null bitmap or an equal bitmap for the same alignment leaves the cache in place.
            if (layer.bitmap != null && currentBitmap != layer.bitmap) {
                val newBitmap = layer.bitmap
                if (newBitmap != null) {
                    bitmaps[layer.align] = newBitmap
                    reset()
                }
            }
        }
    }

    fun draw(): Bitmap {
        return synchronized(bitmaps) {
            // A cached bitmap is reused; the id is computed only when a new bitmap is rendered.
            bitmap ?: renderBitmap().also {
                id = IconCache.computeId(it)
            }
        }
    }

    fun getId(): String {
        // Returns "NO_ID" until draw has rendered, and again after any add or remove clears it.
        return id ?: "NO_ID"
    }

    fun getSize(): RectF {
        // The single-center path of renderBitmap never sets bounds, so in that case each call
        // computes them again.
        return bounds ?: computeBounds()
    }

    fun remove(layer: MarkerIcon) {
        synchronized(bitmaps) {
            if (bitmaps.remove(layer.align) != null) {
                reset()
            }
        }
    }
}
