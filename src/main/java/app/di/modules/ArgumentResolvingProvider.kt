/*
 * Adapts a two-argument factory that expects ready objects so it can be called with a Resolver as
 * p0. p1 is not used.
 */
package app.di.modules

import functions.BindingFactory
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import kotlinx.serialization.json.Json
import zip.ZipClient

// Resolves a ZipClient and a Json instance and passes them to the wrapped factory.
class ArgumentResolvingProvider(
    val delegate: BindingFactory
) : BindingFactory {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val resolver = p0 as Resolver

        val zipClient = ResolverUtils.unwrap(resolver.resolveProvider(
            type = ZipClient::class,
            name = Unit,
            params = ParamsHolder(),
        ))

        val json = ResolverUtils.unwrap(resolver.resolveProvider(
            type = Json::class,
            name = Unit,
            params = ParamsHolder(),
        ))
        // ZipClient goes first and Json second, which matches the casts in ArchiveFactory. A
        // delegate that expects another order would fail its casts.
        return delegate.invoke(zipClient, json)
    }
}
