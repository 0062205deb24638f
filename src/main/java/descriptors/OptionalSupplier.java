/*
 * Returns EmptyList when the request is not enabled; otherwise it passes TypeHelpers.single of the
 * request's type to a helper and returns that result.
 */
package descriptors;

import collections.EmptyList;

import com.google.android.gms.internal.measurement.kn_2;

import functions.NoArgFunction;

import typeutil.TypeHelpers;

public final class OptionalSupplier implements NoArgFunction {
    public final ArrayRequest state;

    public OptionalSupplier( ArrayRequest state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return this.state.enabled ? kn_2.i(TypeHelpers.single(this.state.type)) : EmptyList.INSTANCE;
    }
}
