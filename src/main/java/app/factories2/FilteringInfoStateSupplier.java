/*
 * On each call, builds a new serializer for a string-keyed map of filter-info values, kept in
 * insertion order.
 */
package app.factories2;

import com.allevan.lorroren.filtering.FilteringInfo;
import com.allevan.lorroren.filtering.FilterInfoSerializer;

import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

import functions.NoArgFunction;

public final class FilteringInfoStateSupplier implements NoArgFunction {
    @Override // functions.NoArgFunction
    public final Object invoke() {
        // Reading the static Companion field makes the JVM initialize the filtering-info class
        // before the serializer is made.
        FilteringInfo.Companion.getClass();
        return new LinkedHashMapSerializer(StringSerializer.INSTANCE, FilterInfoSerializer.INSTANCE);
    }
}
