/*
 * Predicate over cache keys: it accepts a key whose klass is the target type or a subtype of it.
 */
package app.widgets3

import app.registry.CacheKey
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

internal class KeyTypeFilter(private val targetType: KClass<*>) : (CacheKey) -> Boolean {
    override fun invoke(key: CacheKey): Boolean {
        val keyType = key.klass
        return keyType.isSubclassOf(targetType) || keyType == targetType
    }
}
