package app.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.allevan.lorroren.widgets.initializer.VeldeNiaCarouselWidgetParameters
import conditions.ConditionChecker
import metrics.PermissionsService
import navigation.Origin
import routing.RouteController
import widgets.WidgetProvider

class VeldeNiaCarouselFactory(
    parameters: VeldeNiaCarouselWidgetParameters,
    origin: Origin,
    screenName: String,
    conditionChecker: ConditionChecker,
    routeController: RouteController,
    metrics: PermissionsService,
) : WidgetProvider {
    override val index: Int
        get() = 0

    /**
     * Each composition passes the constructor arguments and the caller's modifier straight to
     * VeldeNiaCarousel, in a different order from the constructor.
     */
    override val widget: @Composable (Modifier) -> Unit = { modifier ->
        VeldeNiaCarousel(
            metrics,
            routeController,
            conditionChecker,
            screenName,
            parameters,
            origin,
            modifier,
        )
    }
}
