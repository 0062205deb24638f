/*
 * Renders NavigationPanelKtKt.RouteCard from the stored origin, destination, header action and
 * callback on the given composer. changedArg is unboxed, so a null one throws
 * NullPointerException, but its value is unused.
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.BindingFactory;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ZendaBexWayfindingLocationsComposable implements BindingFactory {

    public final ZendaBexState.WayfindingState.Location origin;
    public final ZendaBexState.WayfindingState.Location destination;
    public final ZendaBexAction action;
    public final Function1 onAction;

    public ZendaBexWayfindingLocationsComposable(ZendaBexState.WayfindingState.Location origin, ZendaBexState.WayfindingState.Location destination,
            ZendaBexAction action, Function1 onAction, int changed) {
        this.origin = origin;
        this.destination = destination;
        this.action = action;
        this.onAction = onAction;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments go in the order origin, destination, action, onAction, composer; swapping the
        // two locations would swap them on the card. Flags always come from updateChangedFlags(1).
        NavigationPanelKtKt.RouteCard(this.origin, this.destination, this.action, this.onAction, composerHost, flags);
        return Unit.INSTANCE;
    }
}
