package app.filter.ui

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import metrics.PermissionsService

/**
 * Same lookup as ServiceInjector; args never reach it (copyOf(0) is empty).
 */
class ServiceLookupInjector(
 private  val scope: Resolver,
 private  val value: Any?,
 private  val args: Array<Any?>
) : () -> Any? {
    override fun invoke(): Any? {
        return ResolverUtils.unwrap(scope.resolveProvider(PermissionsService::class, value, ParamsHolder(*args.copyOf())))
    }
}
