/*
 * Adapts a no-argument function to the (Resolver, ParamsHolder) function shape, ignoring both
 * arguments when it is called.
 */
package sample

import app.resolve.Resolver
import app.params.ParamsHolder

class BridgeFunction2<R>(
    private val arity: Int,
    private val function: () -> R
) : (Resolver, ParamsHolder) -> R {

    // Every variant just invokes the wrapped function
    override fun invoke(resolver: Resolver, paramsHolder: ParamsHolder): R {
        when (arity) {
            0 -> return function.invoke()
            else -> return function.invoke()
        }
    }
}
