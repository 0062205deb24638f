package app.registry

import app.params.ParamsHolder
import scope.Scope

/**
 * [ScopeRegistry.bind] with the type given as a type argument: `bind<T>(scope = ..., qualifier = ...) { ... }`,
 * as the Mixpanel assembly writes its bindings. No qualifier means Unit.
 */
inline fun <reified T : Any> ScopeRegistry.bind(scope: BindingScope, qualifier: Any = Unit, noinline factory: Scope.(ParamsHolder) -> T) =
    bind(T::class, scope, qualifier, factory)
