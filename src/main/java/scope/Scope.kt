package scope

import app.params.ParamsHolder
import app.registry.BindingScope
import app.registry.CacheKey
import app.resolve.Resolver
import kotlin.reflect.KClass

/**
 * A [Resolver] that bindings can be added to. The factory runs with the scope as receiver and
 * the resolve's parameters as argument.
 */
interface Scope : Resolver {
    fun <T : Any> bind(
        createdType: KClass<T>,
        scope: BindingScope,
        tag: Any,
        factory: Scope.(ParamsHolder) -> T
    ): CacheKey
}
