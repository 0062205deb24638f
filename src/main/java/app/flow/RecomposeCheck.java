/*
 * Calls composer.s() only when composer.A returns false, given the low bit of changed and whether
 * changed & 3 differs from 2.
 */
package app.flow;

public final class RecomposeCheck implements tv.p_2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        int changed = (Integer) obj2;
        if (!composer.A(changed & 1, (changed & 3) != 2)) {
            composer.s();
        }
        return Unit.INSTANCE;
    }
}
