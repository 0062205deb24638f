/*
 * LRU cache sizing each entry by a supplied function, counting null as zero.
 */
package com.quadarix.core

import android.util.LruCache

open class CustomLruCache<K,V>(maxSize: Int, private val getSize: ((V)->Int?)) : LruCache<K, V>(maxSize) {
    override fun sizeOf(key: K, value: V): Int {
        return getSize(value) ?: 0
    }
}
