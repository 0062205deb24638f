/*
 * Stores a ListContent and a ContentState so that, given a composer, it can call the holder's
 * render with that state. The changed value passed is updateChangedFlags(1), which carries only
 * the force bit; the second invoke argument is not read.
 */
package composables;

import kotlin.Unit;

import functions.BindingFactory;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

public final class ForwardingContent implements BindingFactory {
    public final ListContent holder;
    public final ContentState content;

    public ForwardingContent( ListContent holder, ContentState content, int changed) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o, Object o1)
    {
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(1);
        this.holder.render(this.content, composer, flags);
        return Unit.INSTANCE;
    }
}
