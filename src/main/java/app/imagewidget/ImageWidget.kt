/*
 * Renders an image widget as Compose content inside a RouteView. bindWidget casts the generic
 * parameters to image parameters and sets the Compose content, wrapped by the view builder. It
 * hands that content a callback that records a widget tap event and then navigates to the tapped
 * route through routeController with the given origin. The metrics service and the view builder
 * are held as Lazy values built from the two provider classes in this package, and are read and
 * cast on each access.
 */
package app.imagewidget

import analytics.widgetTapEvent
import android.content.Context
import android.view.LayoutInflater
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.route.Route
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters
import app.conditions2.ConditionSetChecker
import databinding.ImageState
import app.tabs.items.EventName
import context.GlobalContextHolder
import metrics.PermissionsService
import navigation.Origin
import app.press.IKViewBuilder
import registry.CallbackRegistry
import routing.RouteView
import app.analytics.WidgetAnalyticsParams
import app.analytics.WidgetEventAnalytics
import serialization.SerializableFormat

class ImageWidget(context: Context) : RouteView(context, null, 0) {

    override val widgetCategory: String = "image_widget"
    override val binding: ImageState = ImageState.inflate(LayoutInflater.from(context), this)
    override val verticalMargin: Int = resources.getDimensionPixelSize(R.dimen.widget_min_margin)

    /**
     * Each metricsService access reads this Lazy's value and casts it; the unchecked cast throws
     * if the value is null or is not a PermissionsService.
     */
    private val metricsServiceLazy: Lazy<Any?> =
        CallbackRegistry.createLazy(MetricsServiceProvider(GlobalContextHolder.get(), Unit, arrayOf()))
    private val viewBuilderLazy: Lazy<Any?> =
        CallbackRegistry.createLazy(ViewBuilderProvider(GlobalContextHolder.get(), Unit, arrayOf()))

    private val metricsService: PermissionsService
        get() = metricsServiceLazy.value as PermissionsService

    private val viewBuilder: IKViewBuilder
        get() = viewBuilderLazy.value as IKViewBuilder

    override fun bindWidget(
        params: SerializableFormat,
        screenName: String,
        origin: Origin,
        walletCardTypes: List<ConditionSetChecker?>?,
        conditionChecker: ConditionSetChecker,
    ) {
        // This cast smart-casts params for the rest of the method. Any other SerializableFormat
        // throws ClassCastException here, before any content is set.
        params as ImageWidgetParameters
        binding.composeView.setContent {
            // The view builder wraps the widget content, so the builder must resolve before the
            // Compose content can be composed.
            viewBuilder.content {
                // Reports the tap, then opens the tapped route
                val trackAndNavigate = { route: Route<*> ->
                    metricsService.track(
                        WidgetEventAnalytics(
                            EventName.widgetTapEvent,
                            WidgetAnalyticsParams.buildParams("image_widget", params.widgetInfo.name, screenName, null)
                        )
                    )
                    routeController.navigate(route, origin)
                }
                // The content gets only the callback, not the services, so tracking always happens
                // before navigation whenever the content invokes it.
                ImageWidgetContent(params, trackAndNavigate)
            }
        }
    }

    /**
     * Uses the same cast as bindWidget and so throws for non-image parameters. The name it returns
     * is the one reported in tap analytics.
     */
    override fun getWidgetName(params: SerializableFormat): String {
        val imageParams = params as ImageWidgetParameters
        return imageParams.widgetInfo.name
    }

}
