/*
 * Calls E1 on the scope, then draws with the stored brush, top-left, size and style through
 * x1.d_2.D1, passing float 0 and flag value 104.
 */
package app.compose;

import app.flow.b5_2;

public final class q_2 implements tv.Function1 {
    public final v1.q_2 a;
    public final long b;
    public final long c;
    public final b5_2 d;

    public q_2(v1.q_2 brush, long topLeft, long size, b5_2 style) {
        this.a = brush;
        this.b = topLeft;
        this.c = size;
        this.d = style;
    }

    @Override // tv.Function1
    public final Object invoke(Object arg) {
        x1.b_2 scope = (x1.b_2) arg;
        scope.E1();
        x1.d_2.D1(scope, a, b, c, 0.0F, d, 104);
        return ev.Unit.INSTANCE;
    }
}
