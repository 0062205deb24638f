/*
 * Renders NavigationPanelKtKt.WalkingContent for the walking state captured at construction, with
 * onAction as its callback. changedArg is unboxed, so a null one throws NullPointerException, but
 * its value is ignored; flags always come from updateChangedFlags(1).
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.BindingFactory;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ZendaBexWalkingComposable implements BindingFactory {

    public final ZendaBexState.WayfindingState.Walking walking;
    public final Function1 onAction;

    public ZendaBexWalkingComposable(ZendaBexState.WayfindingState.Walking walking, Function1 onAction, int changed) {
        this.walking = walking;
        this.onAction = onAction;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        NavigationPanelKtKt.WalkingContent(this.walking, this.onAction, composerHost, flags);
        return Unit.INSTANCE;
    }
}
