package service

import app.registry.CacheKey
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

class SameTypeFilter(private val type: KClass<*>) : Function1<CacheKey, Boolean> {

    override fun invoke(key: CacheKey): Boolean {
        // Accepts a key whose type equals type, or a subclass of it.
        return key.klass.isSubclassOf(type) || key.klass == type
    }
}
