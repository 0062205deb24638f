/*
 * Hosts the image widget inside a view-based route screen. bindWidget casts the serialized
 * parameters and sets a Compose tree on the inflated binding's compose view, wrapped in the view
 * builder's content. A tap on an image with an onTap route first tracks a widget tap event through
 * PermissionsService, then opens the route. Both services are resolved from the global scope on
 * first use, not at construction.
 */
package veldenia

import analytics.widgetTapEvent
import android.content.Context
import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.analytics.WidgetAnalyticsParams
import app.analytics.WidgetEventAnalytics
import app.conditions2.ConditionSetChecker
import app.press.IKViewBuilder
import app.tabs.items.AnalyticsEvent
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.route.Route
import com.allevan.lorroren.widgets.initializer.VeldeNiaWidgetParameters
import databinding.WidgetBinding
import context.GlobalContextHolder
import metrics.PermissionsService
import navigation.Origin
import routing.RouteView
import serialization.SerializableFormat

class VeldeNiaWidgetView(context: Context) : RouteView(context, null, 0) {
    override val widgetCategory: String = "image_widget"
    override val binding = WidgetBinding.inflate(LayoutInflater.from(context), this)
    override val verticalMargin = resources.getDimensionPixelSize(R.dimen.widget_full_width_min_margin)

    /**
     * lazy runs the provider once, on first access of metricsService, and caches the result.
     */
    private val metricsServiceLazy =
        lazy(MetricsServiceProvider(GlobalContextHolder.get(), Unit, arrayOf<Any?>()))
    private val viewBuilderLazy =
        lazy(ViewBuilderProvider(GlobalContextHolder.get(), Unit, arrayOf<Any?>()))

    /**
     * The provider returns Any?, so this cast throws if the scope yields another type.
     */
    private val metricsService: PermissionsService
        get() = metricsServiceLazy.value as PermissionsService

    private val viewBuilder: IKViewBuilder
        get() = viewBuilderLazy.value as IKViewBuilder

    private fun trackClickAndNavigate(
        parameters: VeldeNiaWidgetParameters,
        screenName: String,
        route: Route,
        origin: Origin
    ) {
        val name = AnalyticsEvent.widgetTapEvent()
        // The event carries the widget category, the parameters' analytics event name and the
        // screen name.
        val params = WidgetAnalyticsParams.buildParams(
            "image_widget",
            parameters.analytics.eventName,
            screenName,
            null,
        )
        // Tracking happens before navigation, so the event is sent first.
        metricsService.track(WidgetEventAnalytics(name = name, optionalParams = params))
        routeController.openRouteWithState(route, origin)
    }

    @Composable
    private fun renderContent(
        parameters: VeldeNiaWidgetParameters,
        screenName: String,
        origin: Origin
    ) {
        viewBuilder.Content {
            VeldeNia(
                params = parameters,
                onTap = parameters.onTap?.let { route ->
                    { trackClickAndNavigate(parameters, screenName, route, origin) }
                },
                modifier = Modifier,
            )
        }
    }

    override fun bindWidget(
        params: SerializableFormat,
        screenName: String,
        origin: Origin,
        routesInfo: List<*>?,
        conditionChecker: ConditionSetChecker
    ) {
        // Any other parameter type throws ClassCastException here, before any content is set.
        params as VeldeNiaWidgetParameters
        binding.composeView.apply {
            setContent {
                // setContent replaces any earlier composition, so binding again redraws with the
                // new parameters.
                renderContent(params, screenName, origin)
            }
        }
    }

    override fun getWidgetName(params: SerializableFormat): String {
        params as VeldeNiaWidgetParameters
        // The same analytics event name is sent with tap events.
        return params.analytics.eventName
    }
}
