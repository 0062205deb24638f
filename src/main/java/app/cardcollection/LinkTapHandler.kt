/*
 * Opens a tapped card's route link from the given fragment, then records a link-tap analytics
 * event for it.
 */
package app.cardcollection

import app.tabs.items.EventName
import app.analytics.WidgetAnalyticsParams
import app.analytics.WidgetEventAnalytics
import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters
import com.allevan.lorroren.widgets.initializer.WidgetInitializer
import app.tabs.items.AnalyticsEvent
import metrics.PermissionsService
import app.dialogs.RouteNavigator
import androidx.fragment.app.Fragment
import unnamed.analyticsEvent

/**
 * Handles link taps in a [CardCollection].
 * It opens the tapped route link and tracks the corresponding analytics event.
 */
class LinkTapHandler(
    val routeController: RouteNavigator, val origin: Fragment,
    private val metrics: PermissionsService, private val screenName: String
) : Function2<String, CardCollectionWidgetParameters.Analytics, Unit> {
    /**
     * Navigation runs first, so if openFeatureByName throws, no event is tracked. The event is
     * named widget_collection/link_tap and carries the widget type, the item name and id from
     * analytics, and this handler's screen name.
     */
    override fun invoke(routeLink: String, analytics: CardCollectionWidgetParameters.Analytics) {
        routeController.openFeatureByName(origin, routeLink)
        metrics.track(
            WidgetEventAnalytics(
                EventName("widget_collection/link_tap"),
                WidgetAnalyticsParams.buildParams(
                    WidgetInitializer.widgetType, analytics.itemName, screenName, analytics.itemId
                )
            )
        )
    }
}
