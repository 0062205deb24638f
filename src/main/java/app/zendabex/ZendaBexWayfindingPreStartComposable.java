/*
 * Renders NavigationPanelKtKt.PreStartContent for the pre-start state captured at construction,
 * with onAction as its callback. changedArg is unboxed only, so a null one throws
 * NullPointerException, and the flags always come from updateChangedFlags(1).
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.BindingFactory;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ZendaBexWayfindingPreStartComposable implements BindingFactory {

    public final ZendaBexState.WayfindingState.PreStart preStart;
    public final Function1 onAction;

    public ZendaBexWayfindingPreStartComposable(ZendaBexState.WayfindingState.PreStart preStart, Function1 onAction, int changed) {
        this.preStart = preStart;
        this.onAction = onAction;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        NavigationPanelKtKt.PreStartContent(this.preStart, this.onAction, composerHost, flags);
        return Unit.INSTANCE;
    }
}
