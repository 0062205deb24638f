/*
 * Tap handler for a card ad widget. It first tracks an "ad_tap" event built with widget
 * parameters, then asks the RouteNavigator to open a feature by the stored source name for the
 * stored Fragment. Because tracking runs first, the event is recorded even if the navigation call
 * then throws.
 */
package unnamed;

import app.analytics.WidgetAnalyticsParams;
import app.analytics.WidgetEventAnalytics;
import app.dialogs.RouteNavigator;
import app.tabs.items.EventName;

import com.allevan.core.metrics.ItemNameIdAnalytics;
import com.allevan.lorroren.widgets.initializer.CardAdWidgetLayoutParameters;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import metrics.PermissionsService;

public final class CardAdTapAction implements Function0 {
    public final CardAdWidgetLayoutParameters layoutParams;
    public final androidx.fragment.app.Fragment onDone;
    public final RouteNavigator navigator;
    public final String itemId;
    public final String source;
    public final PermissionsService tracker;

    public CardAdTapAction(PermissionsService permissionsService, CardAdWidgetLayoutParameters cardAdWidgetLayoutParameters, String string, RouteNavigator routeNavigator, String string2, androidx.fragment.app.Fragment doneCallback) {
        this.tracker = permissionsService;
        this.layoutParams = cardAdWidgetLayoutParameters;
        this.itemId = string;
        this.navigator = routeNavigator;
        this.source = string2;
        this.onDone = doneCallback;
    }

    @Override
    public final Object invoke() {
        EventName analyticsEventTap = AnalyticsEventKtKt.analyticsEvent(EventName.Companion, "<this>", "ad_tap");
        ItemNameIdAnalytics analytics = this.layoutParams.getAnalytics();
        String itemName = analytics.getItemName();
        String analyticsItemId = analytics.getItemId();
        // Parameters combine the fixed widget type "card_ad_widget", the item name from the
        // layout's analytics, the itemId given at construction and the analytics' own item id, in
        // that order.
        LinkedHashMap params = WidgetAnalyticsParams.INSTANCE.buildParams("card_ad_widget", itemName, this.itemId, analyticsItemId);
        tracker.track(new WidgetEventAnalytics(analyticsEventTap, params));
        // The Fragment comes first in openFeatureByName, and source names the feature to open.
        this.navigator.openFeatureByName(this.onDone, this.source);
        return Unit.INSTANCE;
    }
}
