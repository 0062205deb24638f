package service

import app.registry.CacheKey
import kotlin.reflect.KClass

class SameTypeFilter(private val type: KClass<*>) : Function1<CacheKey, Boolean> {

    override fun invoke(key: CacheKey): Boolean {
        // Accepts a key whose type equals type, or one that bw.e_2.a accepts.
        return bw.e_2.a(key.type, type) || key.type == type
    }
}
