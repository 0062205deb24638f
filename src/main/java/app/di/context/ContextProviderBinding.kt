/*
 * Builds a NotificationHelper from a Context, which it gets by resolving a Context provider with a
 * Unit key and empty parameters, unwrapping the result and casting it. The incoming params are
 * ignored.
 */
package app.di.context

import android.content.Context
import app.resolve.Resolver
import app.resolve.ResolverUtils
import notification.NotificationHelper
import app.params.ParamsHolder

class ContextProviderBinding : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        return NotificationHelper(
            ResolverUtils.unwrap(
                resolver.resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as Context
        )
    }
}
