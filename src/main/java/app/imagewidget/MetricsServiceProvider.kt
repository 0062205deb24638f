/*
 * Acts as a no-argument function that asks the given Scope for a PermissionsService provider under
 * the qualifier and unwraps the result. ImageWidget wraps it in a Lazy for its metrics service.
 */
package app.imagewidget

import metrics.PermissionsService
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.Scope

class MetricsServiceProvider(
    val factory: Scope,
    val qualifier: Any?,
    val args: Array<out Any?>,
) : () -> Any? {
    override fun invoke(): Any? {
        return ResolverUtils.unwrap(
            factory.resolveProvider(
                PermissionsService::class,
                qualifier,
                ParamsHolder(args.copyOf(0))
            )
        )
    }
}
