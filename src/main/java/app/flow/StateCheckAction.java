/*
 * Runs the wrapped DeferredProvider only if handledState.a reads 0 at call time, and returns Unit
 * either way.
 */
package app.flow;

public final class StateCheckAction implements tv.a_2 {
    public final k2_2 handledState;
    public final DeferredProvider action;

    public StateCheckAction(k2_2 handledState, DeferredProvider action) {
        this.handledState = handledState;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        if (handledState.a.get() == 0) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }
}
