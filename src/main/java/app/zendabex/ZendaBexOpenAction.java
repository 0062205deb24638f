/*
 * On each invoke, sends the ZendaBexAction.OnScreenDisposed singleton to onAction and returns
 * Unit; no other state is read.
 */
package app.zendabex;

import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import functions.NoArgFunction;
import functions.OneArgFunction;
import kotlin.Unit;

public final class ZendaBexOpenAction implements NoArgFunction {

    public final OneArgFunction onAction;

    public ZendaBexOpenAction(OneArgFunction onAction) {
        this.onAction = onAction;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        this.onAction.invoke(ZendaBexAction.OnScreenDisposed.INSTANCE);
        return Unit.INSTANCE;
    }
}
