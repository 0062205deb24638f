/*
 * Forwards the stored ZendaBexAction to onAction each time it is invoked, then returns Unit
 * whatever onAction returned.
 */
package app.zendabex;

import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import functions.NoArgFunction;
import functions.OneArgFunction;
import kotlin.Unit;

public final class ZendaBexActionInvoker implements NoArgFunction {

    public final OneArgFunction onAction;
    public final ZendaBexAction action;

    public ZendaBexActionInvoker(OneArgFunction onAction, ZendaBexAction action) {
        this.onAction = onAction;
        this.action = action;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        this.onAction.invoke(this.action);
        return Unit.INSTANCE;
    }
}
