/*
 * Adapts the image widget to IndexedWidget by building its content lambda once at construction.
 * The lambda is exposed both with a caller's modifier and as a widget with no modifier.
 */
package veldenia

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dialogs.RouteNavigator
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters
import metrics.PermissionsService
import androidx.fragment.app.Fragment
import widgets.indexed.IndexedWidget

class VeldeNiaRenderer(
    parameters: ImageWidgetParameters,
    origin: Fragment,
    screenName: String,
    routeController: RouteNavigator,
    metrics: PermissionsService,
) : IndexedWidget {

    /**
     * Fixed at zero for every instance.
     */
    override val index: Int
        get() = 0

    /**
     * The constructor arguments are captured here only, not kept as properties.
     */
    val content: @Composable (Modifier) -> Unit =
        VeldeNiaContent(parameters, origin, screenName, routeController, metrics)

    /** The build's widget form: the content with no modifier of its own. */
    override val widget: @Composable () -> Unit = { content(Modifier) }

}
