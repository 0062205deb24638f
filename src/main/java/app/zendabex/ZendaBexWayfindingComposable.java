/*
 * Renders NavigationPanelKtKt.WayfindingContent for the stored wayfinding state with onAction as
 * its callback. changedArg is only unboxed, throwing on null, and the flags always come from
 * updateChangedFlags(1).
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.BindingFactory;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ZendaBexWayfindingComposable implements BindingFactory {

    public final ZendaBexState.WayfindingState state;
    public final Function1 onAction;

    public ZendaBexWayfindingComposable(ZendaBexState.WayfindingState state, Function1 onAction, int changed) {
        this.state = state;
        this.onAction = onAction;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        NavigationPanelKtKt.WayfindingContent(this.state, this.onAction, composerHost, flags);
        return Unit.INSTANCE;
    }
}
