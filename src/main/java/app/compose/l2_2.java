/*
 * Looks up y1_2.a for the node through n2.g_2.a and stores the result in T; U receives that
 * result's a() value, or null when the lookup finds nothing.
 */
package app.compose;

public final class l2_2 implements tv.Function0 {
    public final m2_2 a;

    public l2_2(m2_2 node) {
        this.a = node;
    }

    @Override // tv.Function0
    public final Object invoke() {
        a1.s0_2 local = y1_2.a;
        m2_2 node = this.a;
        x1_2 current = (x1_2) n2.g_2.a(node, local);
        node.T = current;
        node.U = current != null ? current.a() : null;
        return ev.Unit.INSTANCE;
    }
}
