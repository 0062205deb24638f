/*
 * Composes the banner widget from its parameters. The title and subtitle go straight into a
 * BannerState. An optional button becomes a BannerState.Button whose tap handler calls
 * BannerWidgetView.trackButtonClick with the view, button, navigation target and source. That
 * handler is kept in the composer slot, so the same lambda is reused until one of those four
 * inputs changes.
 */
package app.banner;

import app.flow.r_2;

import com.allevan.lorroren.widgets.initializer.BannerWidgetParameters;

import ev.Unit;

import i5.NavigationTarget;

import tv.Function0;
import tv.Function2;

public final class BannerWidgetContent2 implements Function2 {
    public final BannerWidgetParameters parameters;
    public final BannerWidgetView state;
    public final NavigationTarget navigator;
    public final String source;

    public BannerWidgetContent2(BannerWidgetParameters bannerWidgetParameters, NavigationTarget navigationTarget, String source, BannerWidgetView bannerWidgetView) {
        this.parameters = bannerWidgetParameters;
        this.state = bannerWidgetView;
        this.navigator = navigationTarget;
        this.source = source;
    }

    @Override // tv.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        r_2 composer = (r_2) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        // The first argument to A is the low bit of changed, and the second is whether bits 0-1
        // differ from 2; for example, changed 2 passes 0 and false. When A returns false, nothing
        // is built and s is called instead.
        if (composer.A(intValue & 1, (intValue & 3) != 2)) {
            BannerWidgetParameters bannerWidgetParameters = this.parameters;
            String title = bannerWidgetParameters.title;
            String subtitle = bannerWidgetParameters.subtitle;
            BannerWidgetParameters.Button button = bannerWidgetParameters.button;
            BannerState.Button bannerButton;
            // A missing button leaves the banner without button state; each branch opens J with
            // its own key, and B closes it.
            if (button == null) {
                composer.J(2143826022);
                composer.B();
                bannerButton = null;
            } else {
                composer.J(2143826023);
                String text = button.text;
                String icon = button.icon;
                BannerWidgetView state = this.state;
                boolean changedState = composer.k(state) | composer.k(button);
                NavigationTarget navigator = this.navigator;
                boolean changedNavigator = changedState | composer.k(navigator);
                String source = this.source;
                boolean changedSource = changedNavigator | composer.I(source);
                Object remembered = composer.f();
                // A new handler is built and stored with C when any input changed or the slot
                // still holds the r_2.a_2.a sentinel; otherwise the cached lambda from f() is
                // reused.
                if (changedSource || remembered == r_2.a_2.a) {
                    remembered = (Function0<Unit>) () -> BannerWidgetView.trackButtonClick(state, button, navigator, source);
                    composer.C(remembered);
                }
                Function0 onTap = (Function0) remembered;
                bannerButton = new BannerState.Button(text, icon, onTap);
                composer.B();
            }
            // The banner is drawn with the default modifier o1.i.a_2.a and the fixed changed value
            // 48.
            BannerContentKt.BannerContent(new BannerState(title, subtitle, bannerButton), o1.i.a_2.a, composer, 48);
        } else {
            composer.s();
        }
        return Unit.INSTANCE;
    }
}
