/*
 * Repeats a ContentLayouts.indexed call with a stored state, modifier and style block when it is
 * handed a composer. The changed mask captured at construction is ORed with the force bit 1 before
 * updateChangedFlags, so the recorded parameter bits carry into the repeated call.
 */
package composables;

import kotlin.Unit;

import functions.BindingFactory;

import lambdas.ComposableBlock;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class IndexedContent implements BindingFactory {
    public final ContentState state;
    public final UiModifier modifier;
    public final ComposableBlock style;
    public final int changed;

    public IndexedContent(ContentState state, UiModifier modifier, ComposableBlock style, int changed) {
        this.state = state;
        this.modifier = modifier;
        this.style = style;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(this.changed | 1);
        ContentLayouts.indexed(this.state, this.modifier, this.style, composer, flags);
        return Unit.INSTANCE;
    }
}
