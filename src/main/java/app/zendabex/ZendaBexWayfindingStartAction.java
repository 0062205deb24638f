/*
 * On each invoke, fetches the start-tapped action from the stored pre-start state and passes it to
 * onAction. It then returns Unit whatever onAction returns, and the action is never cached here.
 */
package app.zendabex;

import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.NoArgFunction;
import functions.OneArgFunction;
import kotlin.Unit;

public final class ZendaBexWayfindingStartAction implements NoArgFunction {

    public final OneArgFunction onAction;
    public final ZendaBexState.WayfindingState.PreStart preStart;

    public ZendaBexWayfindingStartAction(OneArgFunction onAction, ZendaBexState.WayfindingState.PreStart preStart) {
        this.onAction = onAction;
        this.preStart = preStart;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        ZendaBexAction.OnWayfindingStartTapped action = this.preStart.getOnStartTappedAction();
        this.onAction.invoke(action);
        return Unit.INSTANCE;
    }
}
