package app.banner;

import app.flow.j3_2;
import app.flow.r_2;

import ev.Unit;

import tv.Function2;

public final class BannerContentRenderer implements Function2 {
    public final BannerState content;
    public final int flags;
    public final o1.i modifier;

    public BannerContentRenderer(BannerState bannerState, o1.i modifier, int flags) {
        this.content = bannerState;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override // tv.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        r_2 composer = (r_2) composerArg;
        ((Integer) changedArg).intValue();
        // The incoming changed mask is discarded. The stored flags, with the low bit forced on and
        // passed through j3_2.d, go to BannerContent instead.
        int changed = j3_2.d(this.flags | 1);
        BannerState bannerState = content;
        BannerContentKt.BannerContent(bannerState, modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
