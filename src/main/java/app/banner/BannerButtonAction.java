/*
 * Handles a tap on a banner button. It opens the feature named by the button's route link, using
 * the stored fragment, and then records a widget tap event. The event carries the fixed widget
 * type "banner_widget", the item name from the button's tap analytics, and the stored source
 * string.
 */
package app.banner;

import app.tabs.items.EventName;
import com.allevan.lorroren.widgets.initializer.BannerWidgetParameters;

import app.analytics.WidgetAnalyticsParams;
import app.analytics.WidgetEventAnalytics;
import analytics.WidgetEventsKt;
import app.dialogs.RouteNavigator;
import app.tabs.items.AnalyticsEvent;
import kotlin.Unit;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import metrics.PermissionsService;

public final class BannerButtonAction implements Function0 {
    public final RouteNavigator host;

    public final BannerWidgetParameters.Button button;

    public final Fragment navigator;

    public final PermissionsService tracker;

    public final String source;

    public BannerButtonAction(RouteNavigator routeNavigator, BannerWidgetParameters.Button button, Fragment navigationTarget, PermissionsService permissionsService, String source) {
        this.host = routeNavigator;
        this.button = button;
        this.navigator = navigationTarget;
        this.tracker = permissionsService;
        this.source = source;
    }

    @Override // tv.Function0
    public final Object invoke() {
        BannerWidgetParameters.Button button = this.button;
        String featureName = button.getOnTap().getRouteLink();
        host.openFeatureByName(navigator, featureName);
        // Tracking runs after openFeatureByName, so if navigation throws, the tap event is never
        // recorded; invoke otherwise always returns Unit.
        tracker.track(new WidgetEventAnalytics(WidgetEventsKt.widgetTapEvent(EventName.Companion), WidgetAnalyticsParams.INSTANCE.buildParams("banner_widget", button.getOnTap().getAnalytics().getItemName(), source, null)));
        return Unit.INSTANCE;
    }
}
