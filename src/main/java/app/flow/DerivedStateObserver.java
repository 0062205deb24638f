/*
 * Read observer for a derived state calculation: it rejects a read of the derived state itself
 * and, for each m1.b0_2 read, keeps in dependencies the lowest nesting level seen for that object.
 */
package app.flow;

public final class DerivedStateObserver implements tv.l_2 {
    public final w0_2 derivedState;
    public final i1.j_2 currentSnapshot;
    public final r.z_2 dependencies;
    public final int start;

    public DerivedStateObserver(w0_2 derivedState, i1.j_2 currentSnapshot, r.z_2 dependencies, int start) {
        this.derivedState = derivedState;
        this.currentSnapshot = currentSnapshot;
        this.dependencies = dependencies;
        this.start = start;
    }

    @Override
    public final Object invoke(Object obj) {
        if (obj == derivedState) {
            throw new IllegalStateException("A derived state calculation cannot read itself");
        }
        if (obj instanceof m1.b0_2) {
            // Depth is taken relative to start: with a = 5 and start = 3 the level is 2, and a
            // stored level of 1 keeps 1 as the minimum.
            int nestedLevel = currentSnapshot.a - this.start;
            r.z_2 dependencies = this.dependencies;
            // A negative index means the object is not recorded yet, so Integer.MAX_VALUE lets the
            // new level win.
            int index = dependencies.d(obj);
            dependencies.h(Math.min(nestedLevel, index >= 0 ? dependencies.c[index] : Integer.MAX_VALUE), obj);
        }
        return Unit.INSTANCE;
    }
}
