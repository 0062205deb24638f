package app.compose;

public final class e2_2 implements tv.Function1 {
    public final h2_2 a;
    public final int b;
    public final l2.n1_2 c;

    public e2_2(h2_2 node, int limit, l2.n1_2 placeable) {
        this.a = node;
        this.b = limit;
        this.c = placeable;
    }

    @Override // tv.Function1
    public final Object invoke(Object arg) {
        l2.n1_2.a_2 scope = (l2.n1_2.a_2) arg;
        h2_2 node = this.a;
        int value = node.z.a.m();
        if (value < 0) {
            value = 0;
        }
        int limit = this.b;
        // For example, value 120 with limit 80 gives offset -80, while value -5 is first raised to
        // 0, giving offset 0.
        int offset = -(value > limit ? limit : value);
        boolean vertical = node.I;
        int x = vertical ? 0 : offset;
        int y = !vertical ? 0 : offset;
        // scope.a is true only around the j placement call and is reset to false right after it.
        scope.a = true;
        l2.n1_2.a_2.j(scope, c, x, y);
        ev.Unit unit = ev.Unit.INSTANCE;
        scope.a = false;
        return ev.Unit.INSTANCE;
    }
}
