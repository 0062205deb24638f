/*
 * Captures a modifier, state, content lambda and defaults mask so that a call to
 * ContentLayouts.delegating can be repeated once a composer is supplied. invoke does not read its
 * second argument, and it passes updateChangedFlags(1) as the changed value, which carries only
 * the force bit.
 */
package composables;

import kotlin.Unit;

import functions.BindingFactory;
import functions.OneArgFunction;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class DelegatingContent implements BindingFactory {
    public final UiModifier modifier;
    public final ContentState state;
    public final OneArgFunction content;
    public final int defaults;

    public DelegatingContent(UiModifier modifier, ContentState state, OneArgFunction content, int changed, int defaults) {
        this.modifier = modifier;
        this.state = state;
        this.content = content;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(1);
        ContentLayouts.delegating(this.modifier, this.state, this.content, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
