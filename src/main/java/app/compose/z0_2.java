/*
 * Holds every argument of an a1_2.a call so the call can be made again with a new composer. The
 * painter, description, modifier, alignment, scale, alpha and filter are passed unchanged. The
 * changed value is j3_2.d applied to the stored flags ORed with 1, and defaults is passed through
 * as is.
 */
package app.compose;

import app.flow.j3_2;

public final class z0_2 implements tv.Function2 {
    public final z1.a_2 a;
    public final String b;
    public final o1.i c;
    public final o1.c_2 d;
    public final l2.j_2 e;
    public final float f;
    public final v1.w_2 g;
    public final int h;
    public final int i;

    public z0_2(z1.a_2 painter, String description, o1.i modifier, o1.c_2 alignment, l2.j_2 scale, float alpha, v1.w_2 filter, int flags, int defaults) {
        a = painter;
        this.b = description;
        c = modifier;
        this.d = alignment;
        this.e = scale;
        this.f = alpha;
        this.g = filter;
        this.h = flags;
        i = defaults;
    }

    @Override // tv.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        a1.r_2 composer = (a1.r_2) composerArg;
        ((Integer) changedArg).getClass();
        int changed = j3_2.d(h | 1);
        a1_2.a(a, b, c, this.d, e, f, g, composer, changed, i);
        return ev.Unit.INSTANCE;
    }
}
