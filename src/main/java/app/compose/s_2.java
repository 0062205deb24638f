/*
 * Chooses one of three drawing paths from the filled flag and the radius's x component. Filled
 * shapes draw with I0 at zero offsets. Unfilled shapes whose radius x is below the threshold draw
 * the same way, but clipped to the area inset by the stored inset on every side. Larger radii are
 * adjusted by r_2.a with the threshold and drawn at the stored top-left and size with the style.
 */
package app.compose;

public final class s_2 implements tv.Function1 {
    public final boolean a;
    public final v1.q_2 b;
    public final long c;
    public final float d;
    public final float e;
    public final long f;
    public final long g;
    public final x1.g_2 h;

    public s_2(boolean filled, v1.q_2 brush, long radius, float threshold, float inset, long topLeft, long size, x1.g_2 style) {
        this.a = filled;
        b = brush;
        this.c = radius;
        this.d = threshold;
        this.e = inset;
        this.f = topLeft;
        g = size;
        this.h = style;
    }

    @Override // tv.Function1
    public final Object invoke(Object arg) {
        x1.b_2 scope = (x1.b_2) arg;
        scope.E1();
        boolean filled = this.a;
        v1.q_2 brush = b;
        long radius = this.c;
        if (filled) {
            x1.d_2.I0(scope, brush, 0L, 0L, radius, null, 246);
        } else {
            // The packed radius holds x as float bits in its high 32 bits; for example, a radius
            // packing 4.0f and 6.0f yields 4.0f here.
            float radiusX = Float.intBitsToFloat((int) (radius >> 32));
            float threshold = this.d;
            if (radiusX < threshold) {
                float width = Float.intBitsToFloat((int) (scope.c() >> 32));
                float inset = this.e;
                float right = width - inset;
                float bottom = Float.intBitsToFloat((int) (scope.c() & 0xffffffffL)) - inset;
                x1.a_2.b drawContext = scope.U0();
                long previousSize = drawContext.d();
                // The value from d() is saved before the clip and handed back to n4.z0_2.b in
                // finally, so that step runs even if drawing throws.
                drawContext.a().d();
                try {
                    // For example, a 100 by 60 scope with inset 2 clips to the rectangle from 2,2
                    // to 98,58.
                    drawContext.a.b(inset, inset, right, bottom, 0);
                    x1.d_2.I0(scope, brush, 0L, 0L, radius, null, 246);
                } finally {
                    n4.z0_2.b(drawContext, previousSize);
                }
            } else {
                long adjustedRadius = r_2.a(threshold, radius);
                x1.d_2.I0(scope, brush, this.f, g, adjustedRadius, h, 208);
            }
        }
        return ev.Unit.INSTANCE;
    }
}
