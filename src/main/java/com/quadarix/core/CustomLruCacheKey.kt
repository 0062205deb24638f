package com.quadarix.core

/**
 * A key of a [CustomLruCache] that can produce its value on a miss. Implementations define
 * equals/hashCode by identity of the cached value (an icon id, say).
 */
interface CustomLruCacheKey<out V> {
    fun generate(): V

    override fun equals(other: Any?): Boolean

    override fun hashCode(): Int
}
