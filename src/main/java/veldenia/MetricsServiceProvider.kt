/*
 * Resolves a PermissionsService from the given scope each time it is invoked, so it can serve as a
 * lazy initializer.
 */
package veldenia

import app.resolve.ResolverUtils
import scope.Scope
import app.params.ParamsHolder
import metrics.PermissionsService

/** Resolves the [PermissionsService] from the scope when invoked. */
class MetricsServiceProvider(
    private val koin: Scope,
    private val qualifier: Any?,
    private val parameters: Array<Any?>,
) : () -> Any? {
    override fun invoke(): Any? {
        val type = PermissionsService::class
        // copyOf(0) builds an empty array, so no parameters reach the lookup.
        val holder = ParamsHolder(parameters.copyOf(0))
        return ResolverUtils.unwrap(koin.resolveProvider(type, qualifier, holder))
    }
}
