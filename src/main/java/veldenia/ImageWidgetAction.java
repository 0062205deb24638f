package veldenia;

import analytics.WidgetEventsKt;
import app.analytics.WidgetAnalyticsParams;
import app.analytics.WidgetEventAnalytics;
import app.dialogs.RouteNavigator;
import metrics.PermissionsService;
import app.tabs.items.EventName;
import com.allevan.lorroren.navigation.route.Route;
import com.allevan.lorroren.widgets.initializer.VeldeNiaWidgetParameters;
import i5.l_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Tap handler that logs a widget tap and then opens the route, handing over the callback.
 */
public final class ImageWidgetAction implements Function0 {
    public final PermissionsService tracker;
    public final VeldeNiaWidgetParameters parameters;
    public final String label;
    public final RouteNavigator navigator;
    public final Route route;
    public final l_2 callback;

    public ImageWidgetAction(PermissionsService tracker, VeldeNiaWidgetParameters parameters, String label, RouteNavigator navigator, Route route, l_2 callback) {
        this.tracker = tracker;
        this.parameters = parameters;
        this.label = label;
        this.navigator = navigator;
        this.route = route;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The params are the fixed type "image_widget", the analytics id and the label, with null
        // in the fourth slot.
        WidgetEventAnalytics event = new WidgetEventAnalytics(WidgetEventsKt.widgetTapEvent(EventName.Companion), WidgetAnalyticsParams.buildParams("image_widget", this.parameters.analytics.id, this.label, null));
        // Tracking runs first. If track throws, navigation never happens.
        this.tracker.track(event);
        this.navigator.openRouteWithState(this.route, this.callback);
        return Unit.INSTANCE;
    }
}
