/*
 * Builds a modifier through androidx.compose.foundation.b_2.a from the stored callback, the
 * indication read from d1_2.a in the composer, and an interaction source. When the indication is
 * an h1_2, the interaction source is null. Otherwise a j_2 instance is created once and kept in
 * the composer slot.
 */
package app.compose;

public final class z_2 implements tv.Function3 {
    public final tv.Function0 a;

    public z_2(tv.Function0 onClick) {
        a = onClick;
    }

    @Override // tv.Function3
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        o1.i modifier = (o1.i) modifierArg;
        a1.r_2 composer = (a1.r_2) composerArg;
        ((Integer) changedArg).getClass();
        composer.J(-756081143);
        b1_2 indication = (b1_2) composer.z(d1_2.a);
        a0.i interactionSource;
        if (indication instanceof h1_2) {
            composer.J(-1604682242);
            composer.B();
            interactionSource = null;
        } else {
            composer.J(-1604549624);
            Object remembered = composer.f();
            // This slot is filled only while it holds the sentinel, so later passes reuse the same
            // interaction source.
            if (remembered == a1.r_2.a_2.a) {
                remembered = new a0.j_2();
                composer.C(remembered);
            }
            interactionSource = (a0.i) remembered;
            composer.B();
        }
        o1.i result = androidx.compose.foundation.b_2.a(o1.i.a_2.a, interactionSource, indication, true, null, a);
        composer.B();
        return result;
    }
}
