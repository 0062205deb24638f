/*
 * Three-argument factory that casts its inputs, in order, to RouteController, PermissionsService
 * and ImageService and builds an ImageWidgetInitializer from them.
 */
package app.modules3

import com.allevan.lorroren.widgets.initializer.ImageWidgetInitializer
import imageservice.ImageService
import metrics.PermissionsService
import route.RouteController

object WidgetInitializerConstructorRef: (Any, Any, Any) -> Any {
    override fun invoke(arg1: Any, arg2: Any, arg3: Any): Any {
        return ImageWidgetInitializer(arg1 as RouteController,arg2 as PermissionsService,arg3 as ImageService)
    }
}
