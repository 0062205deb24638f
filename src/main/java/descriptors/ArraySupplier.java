/*
 * Each call builds a value from a two-element Element array holding TypeHelpers.first and
 * TypeHelpers.second of the request's type.
 */
package descriptors;

import com.google.android.gms.internal.measurement.kn_2;

import functions.NoArgFunction;

import types.Element;

import typeutil.TypeHelpers;

public final class ArraySupplier implements NoArgFunction {
    public final ArrayRequest state;

    public ArraySupplier( ArrayRequest state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return kn_2.h(new Element[]{TypeHelpers.first(this.state.type), TypeHelpers.second(this.state.type)});
    }
}
