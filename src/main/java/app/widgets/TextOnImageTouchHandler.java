/*
 * Handles a touch on a text-on-image widget: it sends a widget tap analytics event whose payload
 * the host builds from the widget parameters and label, then registers the tap listener with the
 * host for the stored url, and returns Unit.
 */
package app.widgets;

import analytics.TrackKt;
import app.tabs.items.EventName;
import android.view.MotionEvent;

import app.analytics.WidgetEventAnalytics;
import app.tabs.items.TabItemTapEvents;

import com.allevan.lorroren.widgets.initializer.TextOnImageWidgetParameters;

import kotlin.Unit;

import context.GlobalContextHolder;

import taps.TapListener;


import analytics.WidgetEventsKt;

import functions.OneArgFunction;

public final class TextOnImageTouchHandler implements OneArgFunction {

    /**
     * Passed to the host's analytics builder together with the parameters.
     */
    public final String label;
    public final TapListener listener;
    /**
     * The host that builds the analytics payload and receives the listener registration.
     */
    public final TextOnImageHost showDialog;
    public final TextOnImageWidgetParameters parameters;
    /**
     * Sent with the listener on registration; tracking does not use it.
     */
    public final String url;

    public TextOnImageTouchHandler(TextOnImageHost textOnImageHost, TextOnImageWidgetParameters textOnImageWidgetParameters, String str, String str2, TapListener tapListener) {
        this.showDialog = textOnImageHost;
        this.parameters = textOnImageWidgetParameters;
        this.label = str;
        this.url = str2;
        this.listener = tapListener;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        TextOnImageHost textOnImageHost;
        // A non-MotionEvent argument makes this cast throw before anything is tracked.
        MotionEvent motionEvent = (MotionEvent) obj;
        // Tracking runs before registration, so the tap is recorded even if registering the
        // listener then throws.
        TrackKt.track(GlobalContextHolder.getContext(), new WidgetEventAnalytics(WidgetEventsKt.widgetTapEvent(EventName.Companion), (textOnImageHost = this.showDialog).buildAnalytics(this.parameters, this.label)));
        textOnImageHost.registerListener(this.listener, this.url);
        return Unit.INSTANCE;
    }
}
