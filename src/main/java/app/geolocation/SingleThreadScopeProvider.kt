/*
 * Looks up the CoroutineScope registered as "singleThreadScope" in the global resolver with no
 * parameters; the global context must be a ScopeResolver or the cast fails.
 */
package app.geolocation

import context.GlobalContextHolder
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import kotlinx.coroutines.CoroutineScope

class SingleThreadScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                CoroutineScope::class, "singleThreadScope", ParamsHolder(*emptyArray())
            )
        ) as CoroutineScope
    }
}
