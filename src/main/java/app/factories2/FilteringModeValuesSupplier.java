/*
 * On each call, builds a new enum serializer for the filtering handler's Mode under its serial
 * name, covering every constant from values().
 */
package app.factories2;

import kotlinx.serialization.internal.EnumsKt;

import com.allevan.lorroren.filtering.FilteringHandler;

import functions.NoArgFunction;

public final class FilteringModeValuesSupplier implements NoArgFunction {
    @Override // functions.NoArgFunction
    public final Object invoke() {
        return EnumsKt.createSimpleEnumSerializer("com.allevan.lorroren.filtering.FilteringHandler.Mode", FilteringHandler.Mode.values());
    }
}
