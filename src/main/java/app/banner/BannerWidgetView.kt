/*
 * Hosts the banner as a route widget: bind puts the banner into the binding's ComposeView, wrapped
 * in the view builder's Content. Parameters map directly into banner state. The button tap calls
 * back into this view, which opens the route and then records a tap event. The analytics service
 * and the view builder are both resolved lazily from the global scope.
 */
package app.banner

import analytics.widgetTapEvent
import app.analytics.WidgetAnalyticsParams
import app.tabs.items.EventName
import android.content.Context
import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.analytics.WidgetEventAnalytics
import app.conditions2.ConditionSetChecker
import app.databinding.BannerWidgetBinding
import context.GlobalContextHolder
import app.press.IKViewBuilder
import metrics.PermissionsService
import app.util2.ScreenOrigin
import com.allevan.floridasupercon.R
import com.allevan.lorroren.widgets.initializer.BannerWidgetParameters
import routing.RouteView

internal class BannerWidgetView(context: Context) : RouteView(context, null, 0) {
    /**
     * This category is reported in every tap event sent by trackButtonClick.
     */
    override val widgetCategory: String = "banner_widget"
    private val binding: BannerWidgetBinding = BannerWidgetBinding.inflate(LayoutInflater.from(context), this)
    override val verticalMargin = resources.getDimensionPixelSize(R.dimen.widget_full_width_min_margin)
    /**
     * The resolver scope is captured when the view is constructed, but the service itself is
     * resolved on the first tap that tracks an event.
     */
    private val metricsService: PermissionsService by lazy(MetricsServiceLazy(GlobalContextHolder.get(), Unit, arrayOf()))
    /**
     * This is resolved during the first composition, because bind reads it inside setContent.
     */
    private val viewBuilder: IKViewBuilder by lazy(ViewBuilderLazy(GlobalContextHolder.get(), Unit, arrayOf()))

    override fun getBinding() = binding

    /**
     * Returning null gives the widget no item key, whatever the parameters are.
     */
    override fun getItemKey(params: BannerWidgetParameters): String? = null

    override fun bind(
        params: BannerWidgetParameters,
        screenName: String,
        origin: ScreenOrigin,
        widgetPath: List<String>?,
        conditionChecker: ConditionSetChecker
    ) {
        // Each bind replaces the whole composition with content built from the new params.
        getBinding().composeView.setContent {
            viewBuilder.Content {
                BannerWidgetContent(params, origin, screenName)
            }
        }
    }

    @Composable
    fun BannerWidgetContent(
        parameters: BannerWidgetParameters,
        origin: ScreenOrigin,
        screenName: String
    ) {
        BannerContent(
            rememberBannerWidgetState(
                title = parameters.title,
                subtitle = parameters.subtitle,
                button = parameters.button?.let { button ->
                    rememberBannerButtonState(
                        icon = button.icon,
                        text = button.text,
                        onTap = {
                            trackButtonClick(button, origin, screenName)
                        }
                    )
                }
            ),
            Modifier
        )
    }

    private fun trackButtonClick(
        button: BannerWidgetParameters.Button,
        origin: ScreenOrigin,
        screenName: String
    ) {
        // Navigation runs first. The tap event follows, with the target's value as its action and
        // no label.
        openRoute(origin, button.onTap.route)
        metricsService.track(
            WidgetEventAnalytics(
                EventName.widgetTapEvent(),
                WidgetAnalyticsParams.buildParams(
                    widgetCategory = widgetCategory,
                    action = button.onTap.target.value,
                    screenName = screenName,
                    label = null
                )
            )
        )
    }
}
