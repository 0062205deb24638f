/*
 * Evaluates one of two deferred values chosen by kind: kind 0 reads the filter values held by a
 * filtering holder, and any other kind runs the target as a no-argument function and returns Unit.
 */
package app.factories2;

import com.allevan.lorroren.filtering.FilteringHolder;

import kotlin.Unit;

import functions.NoArgFunction;

import state.FilterValues;

public final class LazyFilterValue implements NoArgFunction {
    public final int kind;

    /**
     * Must be a FilteringHolder for kind 0 and a NoArgFunction for any other kind, or the cast in
     * invoke throws.
     */
    public final Object target;

    public LazyFilterValue(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // The cast throws if the holder's property yields anything but FilterValues.
                return (FilterValues) ((FilteringHolder) obj).filterValues.getValue();
            default:
                ((NoArgFunction) obj).invoke();
                return Unit.INSTANCE;
        }
    }
}
