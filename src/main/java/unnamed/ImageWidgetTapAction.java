/*
 * Tap handler for an image widget: it tracks a widget tap event, then navigates to the stored
 * Route through the RouteNavigator, passing the stored Fragment along.
 */
package unnamed;

import app.tabs.items.EventName;
import app.analytics.WidgetAnalyticsParams;
import app.analytics.WidgetEventAnalytics;
import app.dialogs.RouteNavigator;
import app.tabs.items.AnalyticsEvent;

import analytics.WidgetEventsKt;

import com.allevan.lorroren.navigation.route.Route;
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import metrics.PermissionsService;

public final class ImageWidgetTapAction implements Function0 {
    public final ImageWidgetParameters params;
    public final String imageId;
    public final PermissionsService tracker;
    public final RouteNavigator navigator;
    public final Route route;
    public final androidx.fragment.app.Fragment onDone;

    public ImageWidgetTapAction(PermissionsService permissionsService, ImageWidgetParameters imageWidgetParameters, String string, RouteNavigator routeNavigator, Route route, androidx.fragment.app.Fragment doneCallback) {
        this.tracker = permissionsService;
        this.params = imageWidgetParameters;
        this.imageId = string;
        this.navigator = routeNavigator;
        this.route = route;
        this.onDone = doneCallback;
    }

    @Override
    public final Object invoke() {
        PermissionsService permissionsService2 = tracker;
        // Parameters use the fixed widget type "image_widget", the item name from the widget's
        // analytics and imageId. The fourth argument is null here, whereas the card ad action
        // passes the analytics item id.
        permissionsService2.track(new WidgetEventAnalytics(WidgetEventsKt.widgetTapEvent(EventName.Companion), WidgetAnalyticsParams.INSTANCE.buildParams("image_widget", this.params.getAnalytics().getItemName(), this.imageId, null)));
        // Tracking runs before openRouteWithState, so the tap is recorded even if the navigation
        // call throws.
        this.navigator.openRouteWithState(this.route, this.onDone);
        return Unit.INSTANCE;
    }
}
