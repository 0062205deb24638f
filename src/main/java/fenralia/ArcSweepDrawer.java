/*
 * Draws a circular indicator. The canvas is rotated by the sum of two animated values, then two
 * arcs are painted: one of the swept length in the second stored color, and one covering the rest
 * of the circle in the first color. The canvas state is restored in a finally block, so a failing
 * draw cannot leave the rotation applied.
 */
package fenralia;

import animation.InfiniteAnimations;

import canvas.CanvasState;

import kotlin.Unit;

import drawscope.DrawArea;
import drawscope.DrawContextHandle;
import drawscope.StrokeStyle;

import functions.OneArgFunction;

import runtime.FloatState;

public final class ArcSweepDrawer implements OneArgFunction {
    public final FloatState start;

    public final int sweepMode;
    public final float startAngle;
    public final float suffix;
    public final FloatState end;
    public final FloatState offset;
    public final long color;
    public final StrokeStyle buttonPadding;
    public final long contentPadding;

    public ArcSweepDrawer(InfiniteAnimations.AnimationState l, int i, float sweepAngle, float suffix, InfiniteAnimations.AnimationState l1, InfiniteAnimations.AnimationState floatState, long color, StrokeStyle r, long l11) {
        this.start = l;
        this.sweepMode = i;
        this.startAngle = sweepAngle;
        this.suffix = suffix;
        this.end = l1;
        this.offset = floatState;
        this.color = color;
        this.buttonPadding = r;
        this.contentPadding = l11;
    }

    @Override
    public final Object invoke(Object o) {
        long color = this.color;
        StrokeStyle stroke = this.buttonPadding;
        long trackColor = this.contentPadding;
        DrawArea scope = (DrawArea) o;
        // start holds a fraction of a full turn; e.g. 0.25 becomes a 90 degree sweep.
        float sweep = ((Number) this.start.getValue()).floatValue() * 360.0F;
        int mode = this.sweepMode;
        // The packed size has width in the high 32 bits and height in the low; suffix is added
        // only when mode is nonzero and height is not greater than width, and the sum is turned
        // into degrees using a circumference of the width in dp times pi.
        float startAngle = this.startAngle;
        // Converts the gap length into degrees of the circle's circumference.
        float gapAngle = (mode != 0
                && !(Float.intBitsToFloat((int) (scope.getSize() & 0xffffffffL)) > Float.intBitsToFloat((int) (scope.getSize() >> 32)))
                ? startAngle + this.suffix : startAngle) / (float) (scope.toDp(Float.intBitsToFloat((int) (scope.getSize() >> 32))) * 3.141592653589793)
                * 360.0F;
        float endValue = ((Number) this.end.getValue()).floatValue();
        float rotation = ((Number) this.offset.getValue()).floatValue() + endValue;
        long center = scope.getCenter();
        DrawContextHandle context = scope.getDrawContext();
        long savedSize = context.getSize();
        // Saved before the rotation so that restore in the finally block undoes it for later
        // drawing.
        context.getCanvas().save();
        try {
            context.transform.rotate(rotation, center);
            // The gap is capped at the sweep; with sweep 90 and gap 10 this arc runs from 100
            // degrees for 250, leaving 10 degrees free on each side of the swept arc.
            ArcPainter.drawArc(scope, Math.min(sweep, gapAngle) + sweep, 360.0F - sweep - Math.min(sweep, gapAngle) * 2, color, stroke);
            ArcPainter.drawArc(scope, 0.0F, sweep, trackColor, stroke);
        } finally {
            CanvasState.restore(context, savedSize);
        }
        return Unit.INSTANCE;
    }
}
