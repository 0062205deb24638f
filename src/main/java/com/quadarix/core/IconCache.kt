package com.quadarix.core

import android.graphics.Bitmap
import java.util.IdentityHashMap

/**
 * Gives icon bitmaps ids for the map's image store: equal pixels give equal ids, so an icon drawn
 * twice is stored once. Ids of bitmaps already seen are remembered until [reset].
 */
object IconCache {

    private val ids = IdentityHashMap<Bitmap, String>()

    @JvmStatic
    @Synchronized
    fun computeId(bitmap: Bitmap?): String {
        if (bitmap == null) return "icon_none"
        ids[bitmap]?.let { return it }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val id = "icon_${bitmap.width}x${bitmap.height}_${pixels.contentHashCode().toUInt().toString(16)}"
        ids[bitmap] = id
        return id
    }

    @JvmStatic
    @Synchronized
    fun reset() {
        ids.clear()
    }
}
