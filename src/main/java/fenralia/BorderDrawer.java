/*
 * Captures the arguments of BorderStyle.draw so the call can be repeated once a composer is
 * supplied. Those arguments are a modifier, an inset, an extent, an outline shape and a packed
 * long color. The changed value is fixed at updateChangedFlags(196609), which is 0x30001: the
 * force bit 1 plus both bits of the 0x30000 slot. No flags from the constructor are used.
 */
package fenralia;

import kotlin.Unit;

import functions.BindingFactory;

import graphics.OutlineShape;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class BorderDrawer implements BindingFactory {
    public final BorderStyle state;
    public final UiModifier modifier;
    public final float inset;
    public final float extent;
    public final OutlineShape directives;
    public final long textColor;

    public BorderDrawer(BorderStyle state, UiModifier modifier, float inset, float extent, OutlineShape directives, long textColor, int changed) {
        this.state = state;
        this.modifier = modifier;
        this.inset = inset;
        this.extent = extent;
        this.directives = directives;
        this.textColor = textColor;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(196609);
        this.state.draw(this.modifier, this.inset, this.extent, this.directives, this.textColor, composer, flags);
        return Unit.INSTANCE;
    }
}
