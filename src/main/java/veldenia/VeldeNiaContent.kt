/*
 * Builds a composable lambda that draws the image widget with a given modifier. It attaches an
 * ImageWidgetAction as the tap handler only when the parameters define onTap.
 */
package veldenia

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dialogs.RouteNavigator
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters
import metrics.PermissionsService
import androidx.fragment.app.Fragment

fun VeldeNiaContent(
    parameters: ImageWidgetParameters,
    origin: Fragment,
    screenName: String,
    routeController: RouteNavigator,
    metrics: PermissionsService,
): @Composable (Modifier) -> Unit = { modifier ->
    val onTap = parameters.onTap?.let {
        // Created inside the lambda, so a new action is built on each composition.
        ImageWidgetAction(metrics, parameters, screenName, routeController, it, origin)
    }
    VeldeNia(parameters, onTap, modifier)
}
