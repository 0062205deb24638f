/*
 * Replays a jd.b_2.b call with the stored modifier and function. The changed value comes from
 * j3_2.d applied to the stored flags ORed with 1; for example, flags 6 gives an input of 7.
 */
package app.compose;

import app.flow.j3_2;

public final class y_2 implements tv.Function2 {
    public final o1.i a;
    public final tv.Function1 b;
    public final int c;

    public y_2(o1.i modifier, tv.Function1 function, int flags) {
        this.a = modifier;
        this.b = function;
        this.c = flags;
    }

    @Override // tv.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        a1.r_2 composer = (a1.r_2) composerArg;
        ((Integer) changedArg).getClass();
        int changed = j3_2.d(this.c | 1);
        jd.b_2.b(a, b, composer, changed);
        return ev.Unit.INSTANCE;
    }
}
