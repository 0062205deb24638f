/*
 * Returns a serializer chosen by kind: kind 0 gives the computed filtering predicate serializer,
 * and any other kind, negatives included, gives the shared primitive serializers instance.
 */
package app.factories2;

import com.allevan.lorroren.filtering.FilteringPredicate;

import primitives.PrimitiveSerializers;

import functions.NoArgFunction;

public final class FilteringPredicateSerializer implements NoArgFunction {
    public final int kind;

    public FilteringPredicateSerializer(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reading the filter result's Companion makes the JVM initialize that class before
                // the serializer is fetched.
                FilteringPredicate.Filter.Result.Companion companion = FilteringPredicate.Filter.Result.Companion;
                return FilteringPredicate.FilteringPredicateComputed.Companion.serializer();
            default:
                return PrimitiveSerializers.INSTANCE;
        }
    }
}
