/*
 * Builds a RouteWidgetInitializer from a RouteController and a PermissionsService, given in that
 * order; any other types throw ClassCastException.
 */
package app.modules3

import metrics.PermissionsService
import route.RouteController
import widgetinitializers.RouteWidgetInitializer

object RouteWidgetInitializerConstructorRef : (Any, Any) -> Any {
    override fun invoke(arg1: Any, arg2: Any): Any {
        return RouteWidgetInitializer(arg1 as RouteController,arg2 as PermissionsService)
    }
}
