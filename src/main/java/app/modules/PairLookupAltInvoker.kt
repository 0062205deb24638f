/*
 * Resolves ProjectLocalStorage and ConfigurationHolder from the Resolver given as the first
 * argument. It passes both, unwrapped and in that order, to the wrapped delegate and returns the
 * delegate's result.
 */
package app.modules

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.localstorage.ProjectLocalStorage
import app.content.recipe.ConfigurationHolder

class PairLookupAltInvoker(val delegate: (Any?, Any?) -> Any?) : (Any?, Any?) -> Any? {
    override fun invoke(a: Any?, b: Any?): Any? {
        // Both casts throw if an argument is null or of another type.
        val d = a as Resolver
        val o = b as ParamsHolder
        val first = ResolverUtils.unwrap(d.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder()))
        val second = ResolverUtils.unwrap(d.resolveProvider(ConfigurationHolder::class, Unit, ParamsHolder()))
        return delegate.invoke(first, second)
    }
}
