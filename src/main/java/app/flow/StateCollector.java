/*
 * Routes an indexed item by type: n_2 goes to applyObserver.f.d, f4_2 is ignored, c4_2 is stored
 * at index in target via b0_2.d and then passed to applyObserver.e, and i3_2 is stored the same
 * way before d() is called on it.
 */
package app.flow;

public final class StateCollector implements tv.p_2 {
    public final i1.n_2 applyObserver;
    public final m4_2 target;

    public StateCollector(i1.n_2 applyObserver, m4_2 target) {
        this.applyObserver = applyObserver;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = (Integer) obj;
        if (obj2 instanceof n_2) {
            applyObserver.f.d((n_2) obj2);
        } else if (!(obj2 instanceof f4_2)) {
            if (obj2 instanceof c4_2) {
                b0_2.d(target, index, obj2);
                applyObserver.e((c4_2) obj2);
            } else if (obj2 instanceof i3_2) {
                b0_2.d(target, index, obj2);
                ((i3_2) obj2).d();
            }
        }
        return Unit.INSTANCE;
    }
}
