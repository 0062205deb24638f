/*
 * Icon cache key that carries its own bitmap generator; equality and hash use only id, so keys
 * differing in url, scale or size map to one entry.
 */
package com.quadarix.core

import android.graphics.Bitmap

class IconLruCacheKey(
    val id: String,
    val url: String?,
    val scale: Float,
    val size: MPIconSize,
    val generator: CacheGenerator<Bitmap?>
) : CustomLruCacheKey<Bitmap?> {
    override fun generate(): Bitmap? {
        return generator.generate()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other is IconLruCacheKey) return id == other.id
        return false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    interface CacheGenerator<out C> {
        fun generate(): C
    }
}
