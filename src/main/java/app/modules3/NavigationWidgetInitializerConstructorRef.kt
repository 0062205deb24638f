/*
 * Two-argument factory that casts its inputs, in order, to RouteController and PermissionsService
 * and builds a NavigationWidgetInitializer; if the arguments are swapped, the cast throws.
 */
package app.modules3

import metrics.PermissionsService
import route.RouteController
import widgetinitializers.NavigationWidgetInitializer

object NavigationWidgetInitializerConstructorRef : (Any, Any) -> Any {
    override fun invoke(arg1: Any, arg2: Any): Any {
        return NavigationWidgetInitializer(arg1 as RouteController,arg2 as PermissionsService)
    }
}
