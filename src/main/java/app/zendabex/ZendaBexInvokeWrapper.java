/*
 * Runs the wrapped action and drops its return value, so callers always get Unit.
 */
package app.zendabex;

import functions.NoArgFunction;
import kotlin.Unit;

public final class ZendaBexInvokeWrapper implements NoArgFunction {

    public final NoArgFunction action;

    public ZendaBexInvokeWrapper(NoArgFunction action) {
        this.action = action;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
