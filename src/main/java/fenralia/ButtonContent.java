/*
 * Holds the arguments of IconPainter.drawButton so the call can be repeated once a composer is
 * supplied. Those arguments are the button source, a leading block, a text source, a modifier, a
 * boolean and a second block. The stored changed mask is ORed with the force bit 1 before
 * updateChangedFlags, so the original parameter bits carry over. The second invoke argument is not
 * read.
 */
package fenralia;

import kotlin.Unit;

import functions.BindingFactory;

import input.ButtonSource;

import lambdas.ComposableBlock;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class ButtonContent implements BindingFactory {
    public final ButtonSource state;
    public final ComposableBlock leading;
    public final TextSource source;
    public final UiModifier modifier;
    public final boolean textAlign;
    public final ComposableBlock buttonPadding;
    public final int changed;

    public ButtonContent(ButtonSource state, ComposableBlock leading, TextSource source, UiModifier modifier, boolean z, ComposableBlock buttonPadding, int changed) {
        this.state = state;
        this.leading = leading;
        this.source = source;
        this.modifier = modifier;
        this.textAlign = z;
        this.buttonPadding = buttonPadding;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(this.changed | 1);
        IconPainter.drawButton(this.state, this.leading, this.source, this.modifier, this.textAlign, this.buttonPadding, composer, flags);
        return Unit.INSTANCE;
    }
}
