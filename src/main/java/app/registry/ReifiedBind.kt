package app.registry

import app.params.ParamsHolder
import scope.Scope

/** [ScopeRegistry.bind] for the type argument's class, with [tag] Unit unless given. */
inline fun <reified T : Any> ScopeRegistry.bind(
    scope: BindingScope,
    tag: Any = Unit,
    noinline factory: Scope.(ParamsHolder) -> T,
): CacheKey = bind(T::class, scope, tag, factory)
