/*
 * Builds a PermissionsService by resolving it from the given scope, passing qualifier as name and
 * args as params; it is used as a lazy initializer.
 */
package app.banner

import scope.Scope
import app.params.ParamsHolder
import app.resolve.unwrap
import metrics.PermissionsService

class MetricsServiceLazy(@JvmField val resolver: Scope, @JvmField val qualifier: Any?, @JvmField val args: Array<out Any?>) : Function0<PermissionsService> {
  override fun invoke(): PermissionsService {
    return resolver.resolveProvider(
        type = PermissionsService::class,
        name = qualifier,
        params = ParamsHolder(*args)
    ).unwrap()
  }
}
