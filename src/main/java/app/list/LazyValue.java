/*
 * Produces a value on demand from a stored target: index 0 creates the ListFragment's lazy value,
 * and any other index reads d() from an h2_2 target. A target of the wrong type for its index
 * throws ClassCastException.
 */
package app.list;

import k0.h2_2;

import tv.a_2;

public final class LazyValue implements a_2 {
    public final int index;
    public final Object target;

    public LazyValue(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        Object target = this.target;
        switch (index) {
            case 0:
                return ListFragment.createLazyValue((ListFragment) target);
            default:
                return ((h2_2) target).d();
        }
    }
}
