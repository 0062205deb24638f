/*
 * Reads the current value of node.z.a and returns it boxed as a float.
 */
package app.compose;

public final class f2_2 implements tv.Function0 {
    public final h2_2 a;

    public f2_2(h2_2 node) {
        this.a = node;
    }

    @Override // tv.Function0
    public final Object invoke() {
        return (float) a.z.a.m();
    }
}
