/*
 * Passes the walking state's previous-tapped action to onAction each time it runs, then returns
 * Unit. The action is fetched from walking on every invoke and is not stored at construction.
 */
package app.zendabex;

import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.NoArgFunction;
import functions.OneArgFunction;
import kotlin.Unit;

public final class ZendaBexChangeStepAction implements NoArgFunction {

    public final OneArgFunction onAction;
    public final ZendaBexState.WayfindingState.Walking walking;

    public ZendaBexChangeStepAction(OneArgFunction onAction, ZendaBexState.WayfindingState.Walking walking) {
        this.onAction = onAction;
        this.walking = walking;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        ZendaBexAction.OnWayfindingChangeStepRequest action = this.walking.getOnPreviousTappedAction();
        this.onAction.invoke(action);
        return Unit.INSTANCE;
    }
}
