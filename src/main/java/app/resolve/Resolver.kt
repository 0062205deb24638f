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
        type: KClass<T>,
        name: Any?,
        params: ParamsHolder?
    ): Pair<CacheKey, T?>

    fun collect(
        filter: (CacheKey) -> Boolean
    ): List<CacheKey>

    /**
     * The instance bound to [klass] under [name]; throws ResolutionException when nothing is bound.
     */
    fun <T : Any> resolve(klass: KClass<T>, name: Any = Unit, parameters: ParamsHolder = ParamsHolder()): T =
        resolveProvider(klass, name, parameters).unwrap()
}
