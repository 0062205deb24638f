/*
 * Recomputes the node's P by calling its K shape with the draw scope's a.c() value, its layout
 * direction, and the draw scope itself.
 */
package app.compose;

public final class n_2 implements tv.Function0 {
    public final o_2 a;
    public final n2.d0_2 b;

    public n_2(o_2 node, n2.d0_2 drawScope) {
        a = node;
        this.b = drawScope;
    }

    @Override // tv.Function0
    public final Object invoke() {
        o_2 node = a;
        v1.u0_2 shape = node.K;
        n2.d0_2 drawScope = this.b;
        node.P = shape.a(drawScope.a.c(), drawScope.getLayoutDirection(), drawScope);
        return ev.Unit.INSTANCE;
    }
}
