/*
 * Calls ZendaBexFragment.Content on the given composer with flags from updateChangedFlags(1).
 * changedArg's value is ignored after unboxing, and unlike the shouldExecute-guarded bodies this
 * never skips the group; it always calls Content.
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import kotlin.Unit;

public final class ZendaBexContentLambdaWithId implements BindingFactory {

    public final ZendaBexFragment fragment;

    public ZendaBexContentLambdaWithId(ZendaBexFragment fragment, int changed) {
        this.fragment = fragment;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        ZendaBexFragment.Companion companion = ZendaBexFragment.Companion;
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        this.fragment.Content(composerHost, flags);
        return Unit.INSTANCE;
    }
}
