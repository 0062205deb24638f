/*
 * Returns a new Provider built with the string "default" on each call.
 */
package app.defaults;

import kotlin.jvm.functions.Function0;

public final class DefaultPageSupplier implements Function0 {
    @Override // tv.Function0
    public final Object invoke() {
        return new Provider("default");
    }
}
