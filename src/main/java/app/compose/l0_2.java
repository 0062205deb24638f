/*
 * Whatever throwable it receives, null included, this handler passes the stored interaction to the
 * source's c method.
 */
package app.compose;

public final class l0_2 implements tv.Function1 {
    public final a0.i a;
    public final a0.h_2 b;

    public l0_2(a0.i source, a0.h_2 interaction) {
        this.a = source;
        this.b = interaction;
    }

    @Override // tv.Function1
    public final Object invoke(Object arg) {
        Throwable error = (Throwable) arg;
        a.c(b);
        return ev.Unit.INSTANCE;
    }
}
