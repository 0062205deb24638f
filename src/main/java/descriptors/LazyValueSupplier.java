/*
 * Calls the source each time, unwrapping the value through resolve when it is a Deferred; any
 * other value, null included, is returned as is.
 */
package descriptors;

import functions.NoArgFunction;

public final class LazyValueSupplier implements NoArgFunction {
    public final NoArgFunction source;

    public LazyValueSupplier( NoArgFunction source) {
        this.source = source;
    }

    @Override
    public final Object invoke() {
        PlatformDependencies value = (PlatformDependencies) this.source.invoke();
        return value instanceof Deferred ? ((Deferred) value).resolve() : value;
    }
}
