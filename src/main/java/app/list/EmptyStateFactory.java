/*
 * Each invoke call returns the result of s4_2.o applied to null.
 */
package app.list;

import app.flow.s4_2;

import tv.a_2;

public final class EmptyStateFactory implements a_2 {
    @Override
    public final Object invoke() {
        return s4_2.o(null);
    }
}
