/*
 * No-argument provider that returns O() of an x_2 target for kind 0, and dm.g_2.H0 applied to a
 * dm.g_2 target for any other kind.
 */
package app.flow;

public final class LazyRunner implements tv.a_2 {
    public final int kind;
    public final Object target;

    public LazyRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return ((x_2) target).O();
            default:
                return dm.g_2.H0((dm.g_2) target);
        }
    }
}
