/*
 * LRU cache that builds missing entries by calling the key's own generate().
 */
package com.quadarix.core

class IconLruCache<V>(maxSize: Int, getSize: (V)->Int?) : CustomLruCache<CustomLruCacheKey<V>, V>(maxSize, getSize) {
    override fun create(key: CustomLruCacheKey<V>?): V? {
        return key?.generate()
    }
}
