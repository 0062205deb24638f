/*
 * Adapts a three-argument delegate into a two-argument factory call. It resolves
 * ProjectLocalStorage, NetworkConfiguration and HttpLogger from the Resolver given first, unwraps
 * each one, and passes them to the delegate in that order.
 */
package app.modules

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.localstorage.ProjectLocalStorage
import logging.HttpLogger
import network.NetworkConfiguration

class TripleLookupInvoker(val delegate: (Any?, Any?, Any?) -> Any?) : (Any?, Any?) -> Any? {
    override fun invoke(a: Any?, b: Any?): Any? {
        // These casts throw if the first argument is not a Resolver or the second is not a
        // ParamsHolder, including when either is null.
        val d = a as Resolver
        val o = b as ParamsHolder
        val first = ResolverUtils.unwrap(d.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder()))
        val second = ResolverUtils.unwrap(d.resolveProvider(NetworkConfiguration::class, Unit, ParamsHolder()))
        val third = ResolverUtils.unwrap(d.resolveProvider(HttpLogger::class, Unit, ParamsHolder()))
        return delegate.invoke(first, second, third)
    }
}
