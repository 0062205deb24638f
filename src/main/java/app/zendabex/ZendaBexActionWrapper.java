package app.zendabex;

import app.flow.ChangedFlags;
import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import functions.NoArgFunction;
import kotlin.Unit;

public final class ZendaBexActionWrapper implements BindingFactory {

    public final NoArgFunction onClick;

    public ZendaBexActionWrapper(int changed, NoArgFunction onClick) {
        this.onClick = onClick;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        // The Integer cast guards the argument type only. The close button always gets flags
        // derived from 1, whatever the caller passed.
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = ChangedFlags.update(1);
        MapComposables.closeButton(this.onClick, composerHost, flags);
        return Unit.INSTANCE;
    }
}
