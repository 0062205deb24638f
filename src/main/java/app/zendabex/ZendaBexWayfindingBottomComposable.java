/*
 * Renders NavigationPanelKtKt.WayfindingPanel with the stored wayfinding state, action callback
 * and modifier. A null changedArg throws NullPointerException when unboxed, and otherwise its
 * value is unused; the flags always come from updateChangedFlags(1).
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.BindingFactory;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.ui.Modifier;

public final class ZendaBexWayfindingBottomComposable implements BindingFactory {

    public final ZendaBexState.WayfindingState state;
    public final Function1 onAction;
    public final Modifier modifier;

    public ZendaBexWayfindingBottomComposable(ZendaBexState.WayfindingState state, Function1 onAction, Modifier modifier, int changed) {
        this.state = state;
        this.onAction = onAction;
        this.modifier = modifier;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        NavigationPanelKtKt.WayfindingPanel(this.state, this.onAction, this.modifier, composerHost, flags);
        return Unit.INSTANCE;
    }
}
