/*
 * Repeats ModifierPainter.paint with a stored source, modifier and content lambda when it is given
 * a composer. The changed mask captured at construction is ORed with the force bit 1 before
 * updateChangedFlags. The second invoke argument is not read.
 */
package fenralia;

import kotlin.Unit;

import functions.BindingFactory;
import functions.Function3;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class ModifierContent implements BindingFactory {
    public final ModifierSource state;
    public final UiModifier modifier;
    public final Function3 content;
    public final int changed;

    public ModifierContent(ModifierSource source, UiModifier modifier, Function3 content, int changed) {
        this.state = source;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(this.changed | 1);
        ModifierPainter.paint(this.state, this.modifier, this.content, composer, flags);
        return Unit.INSTANCE;
    }
}
