/*
 * Sorts one item, handed over with an Integer, into the apply observer by type: n_2 items join the
 * pending set h and go to f.d, c4_2 items go to e, and i3_2 items have d() called.
 */
package app.flow;

public final class ChangeCollector implements tv.p_2 {
    public final i1.n_2 $applyObserver;

    public ChangeCollector(i1.n_2 applyObserver) {
        this.$applyObserver = applyObserver;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj).getClass();
        if (obj2 instanceof n_2) {
            i1.n_2 applyObserver = this.$applyObserver;
            n_2 item = (n_2) obj2;
            r.f0_2<n_2> pending = applyObserver.h;
            // The pending set is created on first use and stored back in h, so later items share
            // it.
            if (pending == null) {
                pending = r.q0_2.a();
                applyObserver.h = pending;
            }
            pending.j(item);
            applyObserver.f.d(item);
        }
        if (obj2 instanceof c4_2) {
            this.$applyObserver.e((c4_2) obj2);
        }
        if (obj2 instanceof i3_2) {
            ((i3_2) obj2).d();
        }
        return Unit.INSTANCE;
    }
}
