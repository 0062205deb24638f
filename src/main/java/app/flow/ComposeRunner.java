/*
 * Composable body that calls composer.A with the low bit of changed and whether changed & 3
 * differs from 2, then calls composer.s() when A returns false.
 */
package app.flow;

public final class ComposeRunner implements tv.p_2 {
    public final w1_2 $key;
    public final Object $object;

    public ComposeRunner(w1_2 key, Object object) {
        this.$key = key;
        this.$object = object;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        int changed = (Integer) obj2;
        if (composer.A(changed & 1, (changed & 3) != 2)) {
            throw null;
        }
        composer.s();
        return Unit.INSTANCE;
    }
}
