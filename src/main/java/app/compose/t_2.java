/*
 * Calls E1 on the scope, then draws the stored path with the brush through x1.d_2.F, passing float
 * 0, null and flag value 60.
 */
package app.compose;

public final class t_2 implements tv.Function1 {
    public final v1.o0_2 a;
    public final v1.q_2 b;

    public t_2(v1.o0_2 path, v1.q_2 brush) {
        this.a = path;
        this.b = brush;
    }

    @Override // tv.Function1
    public final Object invoke(Object arg) {
        x1.b_2 scope = (x1.b_2) arg;
        scope.E1();
        x1.d_2.F(scope, a, b, 0.0F, null, 60);
        return ev.Unit.INSTANCE;
    }
}
