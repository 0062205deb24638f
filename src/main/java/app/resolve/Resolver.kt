package app.resolve

import app.params.ParamsHolder
import app.registry.CacheKey
import kotlin.reflect.KClass

interface Resolver {
    /**
     * Returns the lookup key paired with the instance. The second value is null when nothing
     * matches.
     */
    fun <T : Any> resolveProvider(
        klass: KClass<T>,
        tag: Any?,
        params: ParamsHolder?
    ): Pair<CacheKey, T?>

    fun collect(
        filter: (CacheKey) -> Boolean
    ): List<CacheKey>
}
