/*
 * Repeats ModifierPainter.paintColor with a stored color source and modifier once a composer is
 * supplied. The stored changed mask is ORed with the force bit 1 before being passed through
 * updateChangedFlags. The second invoke argument is not read.
 */
package fenralia;

import kotlin.Unit;

import functions.BindingFactory;

import lambdas.ComposableBlock;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class ColorContent implements BindingFactory {
    public final ColorSource state;
    public final UiModifier modifier;
    public final int changed;

    public ColorContent(ColorSource colorSource, UiModifier modifier, int changed) {
        ComposableBlock defaultValue = ColorDefaults.DEFAULT;
        this.state = colorSource;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        ComposableBlock defaultValue = ColorDefaults.DEFAULT;
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(this.changed | 1);
        ModifierPainter.paintColor(this.state, this.modifier, composer, flags);
        return Unit.INSTANCE;
    }
}
