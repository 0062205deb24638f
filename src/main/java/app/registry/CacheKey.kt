/*
 * Map key pairing a class with a tag, where data-class equality compares both fields.
 */
package app.registry

import kotlin.reflect.KClass

data class CacheKey(
    val klass: KClass<*>,
    val tag: Any
) {
    companion object;

    override fun toString(): String {
        return "Key(klass=$klass, tag=$tag)"
    }
}
