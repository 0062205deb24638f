/*
 * Repeats DividerKt.draw with a stored modifier, thickness and packed long color when it is given
 * a composer. The field named space serves as the changed mask and is ORed with the force bit 1
 * for updateChangedFlags. lineSpacing is passed after the composer as the final argument.
 */
package fenralia;

import kotlin.Unit;

import functions.BindingFactory;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class TintDrawer implements BindingFactory {
    public final UiModifier modifier;

    public final float thickness;
    public final long color;
    public final int space;
    public final int lineSpacing;

    public TintDrawer(UiModifier modifier, float f1, long l, int i, int i2) {
        this.modifier = modifier;
        this.thickness = f1;
        this.color = l;
        this.space = i;
        this.lineSpacing = i2;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(this.space | 1);
        DividerKt.draw(this.modifier, this.thickness, this.color, composer, flags, this.lineSpacing);
        return Unit.INSTANCE;
    }
}
