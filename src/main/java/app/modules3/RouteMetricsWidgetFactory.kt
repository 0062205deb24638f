/*
 * Gathers RouteNavigator, PermissionsService and WidgetCollectionConfigurationStore from the
 * Resolver and passes them positionally to the stored three-argument factory.
 */
package app.modules3

import com.allevan.lorroren.widgets.WidgetCollectionConfigurationStore
import app.resolve.Resolver
import app.resolve.ResolverUtils
import metrics.PermissionsService
import app.params.ParamsHolder
import app.dialogs.RouteNavigator

class RouteMetricsWidgetFactory(val factory: (Any, Any, Any) -> Any): (Any, Any) -> Any {
    override fun invoke(r:Any,p:Any):Any {
        val resolver =r as Resolver
        val params =p as ParamsHolder
        val resolver0=resolver
        // Every lookup uses Unit and a fresh ParamsHolder. The values stay uncast until factory
        // receives them, so the factory must expect this order: navigator, permissions, then
        // store.
        val routeController= ResolverUtils.unwrap(resolver0.resolveProvider(RouteNavigator::class,Unit, ParamsHolder()))
        val metricsService = ResolverUtils.unwrap(resolver0.resolveProvider(PermissionsService::class,Unit, ParamsHolder()))
        val collection = ResolverUtils.unwrap(resolver0.resolveProvider(WidgetCollectionConfigurationStore::class,Unit, ParamsHolder()))
        return factory(routeController,metricsService,collection)
    }
}
