/*
 * Handles a carousel item tap. It first opens the tap's route link through the navigator, using
 * the fragment as the host. It then records a "widget_collection/link_tap" event with the
 * carousel's analytics widget id, the tapped item's name and the source. Navigation always happens
 * before tracking.
 */
package app.carousel

import app.analytics.WidgetAnalyticsParams
import app.analytics.WidgetEventAnalytics
import app.dialogs.RouteNavigator
import app.tabs.items.EventName
import metrics.PermissionsService
import com.allevan.lorroren.widgets.initializer.VeldeNiaCarouselDefaults
import com.allevan.lorroren.widgets.initializer.VeldeNiaCarouselWidgetParameters
import androidx.fragment.app.Fragment
import unnamed.analyticsEvent

internal class LinkTapHandler(
    val navigator: RouteNavigator,
    val router: Fragment,
    val analytics: PermissionsService,
    val source: String
) : (Any?) -> Any {
    override fun invoke(arg1: Any?): Any {
        val tap = arg1 as VeldeNiaCarouselWidgetParameters.OnTap
        navigator.openFeatureByName(router, tap.routeLink)
        val event = analyticsEvent(EventName.Companion, "<this>", "widget_collection/link_tap")
        // The fourth parameter is passed as null, so only the widget id, item name and source go
        // into the params.
        val wrapper = WidgetAnalyticsParams.buildParams(
            VeldeNiaCarouselDefaults.analyticsWidgetId,
            tap.analytics.itemName,
            source,
            null
        )
        analytics.track(WidgetEventAnalytics(event, wrapper))
        return Unit
    }
}
