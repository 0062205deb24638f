/*
 * Reads the current value of node.z.e and returns it boxed as a float.
 */
package app.compose;

public final class g2_2 implements tv.Function0 {
    public final h2_2 a;

    public g2_2(h2_2 node) {
        this.a = node;
    }

    @Override // tv.Function0
    public final Object invoke() {
        return (float) a.z.e.m();
    }
}
