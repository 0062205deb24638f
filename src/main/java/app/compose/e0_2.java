/*
 * Invokes the owner's P function only while its O flag is set; otherwise the call does nothing and
 * returns Unit.
 */
package app.compose;

public final class e0_2 implements tv.Function1 {
    public final d0_2 a;

    public e0_2(d0_2 owner) {
        a = owner;
    }

    @Override // tv.Function1
    public final Object invoke(Object arg) {
        u1.b_2 offset = (u1.b_2) arg;
        a_2 node = a;
        if (node.O) {
            node.P.invoke();
        }
        return ev.Unit.INSTANCE;
    }
}
