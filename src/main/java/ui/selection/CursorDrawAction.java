/*
 * Draw callback that halves the width taken from the draw scope's packed size and loads a cursor
 * bitmap for that half-width. It hands the bitmap to onDraw together with onCopy, enabled and a
 * PaintConfig built from value.
 */
package ui.selection;

import draw.DrawScope;
import functions.NoArgFunction;
import functions.OneArgFunction;
import graphics.CursorBitmapResult;
import graphics.PaintConfig;

public final class CursorDrawAction implements OneArgFunction {

    public final long value;
    public final NoArgFunction onCopy;
    public final boolean enabled;

    public CursorDrawAction(long value, NoArgFunction onCopy, boolean enabled) {
        this.value = value;
        this.onCopy = onCopy;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object arg) {
        DrawScope scope = (DrawScope) arg;
        long packedSize = scope.params.size();
        float divisor = 2;
        // the width sits in the high 32 bits of the packed size
        float halfWidth = Float.intBitsToFloat((int) (packedSize >> 32)) / divisor;
        CursorBitmapResult result = BitmapDataLoader.load(scope, halfWidth);
        PaintConfig paint = new PaintConfig(5, value);
        return scope.onDraw(new BadgePositionValue(onCopy, enabled, result, paint));
    }
}
