/*
 * Mirrors the previous-step action but sends the next-tapped action. The action is read from
 * walking at each invoke and handed to onAction, and Unit is returned whatever onAction yields.
 */
package app.zendabex;

import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.NoArgFunction;
import functions.OneArgFunction;
import kotlin.Unit;

public final class ZendaBexChangeStepAltAction implements NoArgFunction {

    public final OneArgFunction onAction;
    public final ZendaBexState.WayfindingState.Walking walking;

    public ZendaBexChangeStepAltAction(OneArgFunction onAction, ZendaBexState.WayfindingState.Walking walking) {
        this.onAction = onAction;
        this.walking = walking;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        ZendaBexAction.OnWayfindingChangeStepRequest action = this.walking.getOnNextTappedAction();
        this.onAction.invoke(action);
        return Unit.INSTANCE;
    }
}
