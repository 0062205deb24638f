/*
 * Handles a tap on an image widget. invoke first passes a tap analytics event to the tracker, then
 * opens the stored route with the stored fragment. Because tracking comes first, the event is
 * recorded before navigation starts. Each invoke repeats both steps, with no guard against
 * repeated taps.
 */
package veldenia;

import analytics.WidgetEventsKt;
import app.analytics.WidgetAnalyticsParams;
import app.analytics.WidgetEventAnalytics;
import app.dialogs.RouteNavigator;
import metrics.PermissionsService;
import app.tabs.items.EventName;
import com.allevan.lorroren.navigation.route.Route;
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters;
import androidx.fragment.app.Fragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageWidgetAction implements Function0<Unit> {
    public final PermissionsService tracker;
    public final ImageWidgetParameters parameters;
    public final String label;
    public final RouteNavigator navigator;
    public final Route route;
    public final Fragment callback;

    public ImageWidgetAction(PermissionsService tracker, ImageWidgetParameters parameters, String label, RouteNavigator navigator, Route route, Fragment callback) {
        this.tracker = tracker;
        this.parameters = parameters;
        this.label = label;
        this.navigator = navigator;
        this.route = route;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // The parameters come from the fixed widget type string, the item name in the widget's
        // analytics data, the stored label, and null as the last argument.
        WidgetEventAnalytics event = new WidgetEventAnalytics(WidgetEventsKt.widgetTapEvent(EventName.Companion), WidgetAnalyticsParams.INSTANCE.buildParams("image_widget", this.parameters.getAnalytics().getItemName(), this.label, null));
        this.tracker.track(event);
        this.navigator.openRouteWithState(this.route, this.callback);
        return Unit.INSTANCE;
    }
}
