/*
 * One-argument mapper chosen by shape. A nonzero shape turns a Float into a Dimension, and 0
 * rebuilds a DragState from a two-element list.
 */
package app.screens;

import java.util.List;

import functions.OneArgFunction;

import units.Dimension;

public final class MapperFunction implements OneArgFunction {

    public final int shape;

    public MapperFunction(final int shape) {
        this.shape = shape;
    }

    @Override
    public final Object invoke(final Object o) {
        final int i = this.shape;
        if (i != 0) {
            return new Dimension(((Float) o).floatValue());
        }
        // Restores the state from its saved first index and offset
        final List list = (List) o;
        // Entries may be any Number; for example, [3, 120] yields DragState(3, 120).
        return new DragState(
                ((Number) list.get(0)).intValue(),
                ((Number) list.get(1)).intValue());
    }
}
