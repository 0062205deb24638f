/*
 * Binds a type, resolver and tag so that callers only pass parameters; unbound types throw
 * ResolutionException.
 */
package app.resolve

import app.params.ParamsHolder
import kotlin.reflect.KClass

class Lookup<T : Any>(
    val klass: KClass<T>,
    val resolver: Resolver,
    val tag: Any
) {
    fun resolve(vararg params: Any?): T {
        return resolver.resolveProvider(klass, tag, ParamsHolder(*params)).unwrap()

    }

    companion object
}
