/*
 * Deferred action chosen by kind: 0 calls H() on an s3_2 target, 1 returns a float from a g0.p1_2
 * layout, 2 passes Boolean.FALSE to h on a vy.s_2 target, and any other kind builds an
 * MPDirectionsRenderer from the target's field a.
 */
package app.flow;

import com.quadarix.core.MPDirectionsRenderer;

public final class DeferredProvider implements tv.a_2 {
    public final int kind;
    public final Object target;

    public DeferredProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((s3_2) target).H();
                return Unit.INSTANCE;
            case 1: {
                g0.p1_2 layout = (g0.p1_2) target;
                // The difference I.a() - I.d() is boxed as a float, so values 10 and 4 give 6.0f.
                return (float) (layout.I.a() - layout.I.d());
            }
            case 2: {
                ((vy.s_2) target).h(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                np.c_2 source = (np.c_2) target;
                return new MPDirectionsRenderer(source.a);
            }
        }
    }
}
