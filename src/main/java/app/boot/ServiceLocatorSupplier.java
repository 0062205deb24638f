/*
 * Each invoke builds a new ServiceLocator from the context that GlobalContextHolder holds at call
 * time, with no caching.
 */
package app.boot;

import functions.NoArgFunction;
import context.GlobalContextHolder;
import locator.ServiceLocator;

public final class ServiceLocatorSupplier implements NoArgFunction {

    @Override // functions.NoArgFunction
    public final Object invoke() {
        return ServiceLocator.of(GlobalContextHolder.get());
    }
}
