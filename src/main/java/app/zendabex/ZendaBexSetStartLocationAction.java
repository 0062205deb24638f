/*
 * On each invoke, fetches the set-start-location action from the stored detail state and passes it
 * to onAction, returning Unit. The action comes from that DetailState instance, so a different
 * detail yields its own action.
 */
package app.zendabex;

import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.NoArgFunction;
import functions.OneArgFunction;
import kotlin.Unit;

public final class ZendaBexSetStartLocationAction implements NoArgFunction {

    public final OneArgFunction onAction;
    public final ZendaBexState.DetailState detail;

    public ZendaBexSetStartLocationAction(OneArgFunction onAction, ZendaBexState.DetailState detail) {
        this.onAction = onAction;
        this.detail = detail;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        ZendaBexAction.OnSetStartLocationTapped action = this.detail.getOnSetStartLocationTappedAction();
        this.onAction.invoke(action);
        return Unit.INSTANCE;
    }
}
