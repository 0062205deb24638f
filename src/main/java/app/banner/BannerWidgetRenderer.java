/*
 * Defers drawing of the banner widget to BannerWidgetView.Content, holding the parameters,
 * navigation target, source and view. This lets the same call run again with whatever composer and
 * changed value the runtime supplies. The incoming changed value is passed through untouched, and
 * invoke returns whatever Content returns.
 */
package app.banner;

import app.flow.r_2;

import com.allevan.lorroren.widgets.initializer.BannerWidgetParameters;

import i5.NavigationTarget;

import tv.Function2;

public final class BannerWidgetRenderer implements Function2 {

    public final BannerWidgetView state;

    public final BannerWidgetParameters parameters;

    public final NavigationTarget navigator;

    public final String source;

    public BannerWidgetRenderer(BannerWidgetParameters bannerWidgetParameters, NavigationTarget navigationTarget, String source, BannerWidgetView bannerWidgetView) {
        this.state = bannerWidgetView;
        this.parameters = bannerWidgetParameters;
        this.navigator = navigationTarget;
        this.source = source;
    }

    @Override // tv.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        r_2 composer = (r_2) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        BannerWidgetView bannerWidgetView = state;
        return BannerWidgetView.Content(bannerWidgetView, this.parameters, this.navigator, this.source, composer, intValue);
    }
}
