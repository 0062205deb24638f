/*
 * Runs the wrapped action only when the flag given at construction is true, and returns Unit
 * either way.
 */
package composables;

import kotlin.Unit;

import functions.NoArgFunction;

public final class ConditionalAction implements NoArgFunction {
    public final boolean enabled;
    public final NoArgFunction action;

    public ConditionalAction(NoArgFunction action, boolean z) {
        this.enabled = z;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        if (this.enabled) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
