/*
 * Replays a BannerContent call as a two-argument function, using the banner state and modifier it
 * was built with.
 */
package app.banner;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class BannerContentRenderer implements Function2 {
    public final BannerState content;
    public final int flags;
    public final androidx.compose.ui.Modifier modifier;

    public BannerContentRenderer(BannerState bannerState, androidx.compose.ui.Modifier modifier, int flags) {
        this.content = bannerState;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override // tv.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The changed value comes from the stored flags ORed with 1 and passed through
        // updateChangedFlags; for example, flags 0 gives an input of 1, and flags 6 gives 7.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        BannerState bannerState = content;
        BannerContentKt.BannerContent(bannerState, modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
