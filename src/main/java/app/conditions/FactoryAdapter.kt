/*
 * Adapts a no-argument factory to the resolver-and-params signature, ignoring both arguments;
 * every kind value calls the same factory.
 */
package app.conditions

import app.params.ParamsHolder
import app.resolve.Resolver

internal class FactoryAdapter(
    val kind: Int,
    val p: () -> Any?,
) : (Resolver, ParamsHolder) -> Any? {

    override fun invoke(p1: Resolver, p2: ParamsHolder): Any? = when (kind) {
        0 -> p.invoke()
        else -> p.invoke()
    }
}
