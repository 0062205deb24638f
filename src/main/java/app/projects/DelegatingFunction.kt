/*
 * Adapts a no-argument function to the resolver's two-argument signature.
 */
package app.projects

import app.resolve.Resolver
import functions.NoArgFunction
import app.params.ParamsHolder

class DelegatingFunction(val delegate: NoArgFunction): (Resolver, ParamsHolder) -> Any? {
    /**
     * Both arguments are ignored.
     */
    override fun invoke(resolver: Resolver, args: ParamsHolder): Any? = delegate.invoke()
}
