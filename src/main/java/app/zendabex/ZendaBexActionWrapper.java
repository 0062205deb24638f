/*
 * Renders MapComposablesKt.CloseButton with the stored onClick. changedArg is only unboxed, so a
 * null one throws NullPointerException; the flags passed on always come from
 * updateChangedFlags(1).
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ZendaBexActionWrapper implements BindingFactory {

    public final Function0 onClick;

    public ZendaBexActionWrapper(int changed, Function0 onClick) {
        this.onClick = onClick;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        MapComposablesKt.CloseButton(this.onClick, composerHost, flags);
        return Unit.INSTANCE;
    }
}
