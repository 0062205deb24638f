/*
 * Holds every argument of a ContentLayouts.flagged call so the call can be repeated once a
 * composer is supplied. Those arguments are the label, the enabled flag, the state, the modifier
 * and two lambdas. invoke does not read its second argument.
 */
package composables;

import kotlin.Unit;

import functions.BindingFactory;
import functions.Function3;
import functions.NoArgFunction;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class FlagContent implements BindingFactory {
    public final String label;
    public final boolean enabled;
    public final ContentState state;
    public final UiModifier modifier;
    public final Function3 leadingContent;
    public final NoArgFunction trailingContent;
    public final int changed;

    public FlagContent(String label, boolean enabled, ContentState state, UiModifier modifier, Function3 leadingContent, NoArgFunction trailingContent, int changed) {
        this.label = label;
        this.enabled = enabled;
        this.state = state;
        this.modifier = modifier;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        Composer composer = (Composer) o;
        // ORing with 1 adds the force bit while keeping the parameter change bits recorded at
        // construction; e.g. a stored 0x24 becomes 0x25 before updateChangedFlags.
        int flags = ChangedFlags.updateChangedFlags(this.changed | 1);
        ContentLayouts.flagged(this.label, this.enabled, this.state, this.modifier, this.leadingContent, this.trailingContent, composer, flags);
        return Unit.INSTANCE;
    }
}
