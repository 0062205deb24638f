/*
 * Wraps a no-argument constructor as a binding; resolver and params are ignored on every call.
 */
package zendabex.di

import app.params.ParamsHolder
import app.resolve.Resolver

internal class FactoryAdapter(private val delegate: () -> Any?) : (Resolver, ParamsHolder) -> Any? {
    override fun invoke(
        resolver: Resolver,
        params: ParamsHolder,
    ): Any? = delegate()
}
