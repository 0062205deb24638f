/*
 * Recomputes on every call, reading the stored object's current value and returning
 * ExecutorSizing.sizeOf of it rather than caching a result.
 */
package descriptors;

import functions.NoArgFunction;

import sizing.ExecutorSizing;

public final class ResultSupplier implements NoArgFunction {
    public final ExecutorSizing result;

    public ResultSupplier(ExecutorSizing result) {
        this.result = result;
    }

    @Override
    public final Object invoke() {
        return ExecutorSizing.sizeOf(this.result.current());
    }
}
