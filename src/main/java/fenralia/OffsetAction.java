/*
 * Paints a horizontal line across the full width of the draw area. Its stroke width is the radius
 * in pixels, and both ends sit half that width down from the top, so the stroke's upper edge lies
 * on the top edge.
 */
package fenralia;

import kotlin.Unit;

import drawscope.DrawArea;

import functions.OneArgFunction;

public final class OffsetAction implements OneArgFunction {
    public final float radius;
    public final long color;

    public OffsetAction(float radius, long color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public final Object invoke(Object o) {
        DrawArea scope = (DrawArea) o;
        float radius = this.radius;
        float strokeWidth = scope.toPx(radius);
        float startHeight = scope.toPx(radius);
        // E.g. a radius that converts to 8 px gives a line from (0, 4) to (width, 4), drawn 8 px
        // thick.
        float two = 2;
        // Offsets are packed as two float bit patterns: x in the high 32 bits, y in the low 32 bits.
        long start = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(startHeight / two) & 0xffffffffL;
        float width = Float.intBitsToFloat((int) (scope.getSize() >> 32));
        float endHeight = scope.toPx(radius) / two;
        long widthBits = Float.floatToRawIntBits(width);
        long end = Float.floatToRawIntBits(endHeight) & 0xffffffffL | widthBits << 32;
        scope.drawLine(this.color, start, end, strokeWidth);
        return Unit.INSTANCE;
    }
}
