/*
 * No-argument supplier that reads a number. A nonzero key reads the ValueSource held in message,
 * and key 0 returns the DragState's layout item count.
 */
package app.screens;

import functions.NoArgFunction;

import units.ValueSource;

public final class ValueSupplier implements NoArgFunction {

    public final int key;
    public final Object message;

    public ValueSupplier(final Object message, final int key) {
        this.key = key;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        final Object message = this.message;
        final int key = this.key;
        if (key != 0) {
            return ((ValueSource) message).read();
        }
        // The int count is returned boxed as an Integer.
        return ((DragState) message).getLayoutInfo().getItemCount();
    }
}
