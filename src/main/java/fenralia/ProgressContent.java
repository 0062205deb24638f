/*
 * Repeats ArcPainter.progressIndicator with a stored modifier, two packed long colors, a stroke
 * width, a cap value and a width once a composer is supplied. The changed value is fixed at
 * updateChangedFlags(55), which is 0x37: the force bit plus both bits of the first two parameter
 * slots.
 */
package fenralia;

import kotlin.Unit;

import functions.BindingFactory;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class ProgressContent implements BindingFactory {
    public final UiModifier modifier;
    public final long trackColor;
    public final float strokeWidth;
    public final long color;
    public final int capStyle;
    public final float contentWidth;

    public ProgressContent(UiModifier modifier, long l, float l2, long l3, int i, float i2, int i3) {
        this.modifier = modifier;
        this.trackColor = l;
        this.strokeWidth = l2;
        this.color = l3;
        this.capStyle = i;
        this.contentWidth = i2;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(55);
        ArcPainter.progressIndicator(this.modifier, this.trackColor, this.strokeWidth, this.color, this.capStyle, this.contentWidth, composer, flags);
        return Unit.INSTANCE;
    }
}
