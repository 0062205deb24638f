/*
 * Adapts a float callback by boxing the value as a Double and passing it, together with the
 * listener, to q2_2.i.
 */
package app.location3;

import dw.q2_2;

public final class ProgressListenerAdapter implements i.a_2 {
    public final vy.s_2 listener;

    public ProgressListenerAdapter(vy.s_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void a(float value) {
        // The float widens exactly to double, so 0.5f arrives as 0.5.
        q2_2.i(this.listener, Double.valueOf(value));
    }
}
