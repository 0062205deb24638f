/*
 * Resolves RouteNavigator, PermissionsService and ImageRepository from the Resolver, each with
 * Unit and an empty ParamsHolder, and passes them to the three-argument factory in that order.
 */
package app.modules3

import app.imageservice.ImageRepository
import app.resolve.Resolver
import app.resolve.ResolverUtils
import metrics.PermissionsService
import app.params.ParamsHolder
import app.dialogs.RouteNavigator

class RouteMetricsImageFactory(val factory: (Any, Any, Any) -> Any): (Any, Any) -> Any {
    override fun invoke(r:Any,p:Any):Any{
        val resolver =r as Resolver
        val params =p as ParamsHolder
        val resolver0 =resolver
        // Each result is unwrapped but not cast, so any type check on these values happens inside
        // factory.
        val routeController = ResolverUtils.unwrap(resolver0.resolveProvider(RouteNavigator::class,Unit, ParamsHolder()))
        val metricsService = ResolverUtils.unwrap(resolver0.resolveProvider(PermissionsService::class,Unit,ParamsHolder()))
        val imageService = ResolverUtils.unwrap(resolver0.resolveProvider(ImageRepository::class,Unit,ParamsHolder()))
        return factory(routeController,metricsService,imageService)
    }
}
