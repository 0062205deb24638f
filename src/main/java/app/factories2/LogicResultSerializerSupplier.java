/*
 * Returns the computed filtering predicate serializer after reading the logic result Companion,
 * which makes the JVM initialize that class first.
 */
package app.factories2;

import com.allevan.lorroren.filtering.FilteringPredicate;

import functions.NoArgFunction;

public final class LogicResultSerializerSupplier implements NoArgFunction {
    @Override // functions.NoArgFunction
    public final Object invoke() {
        FilteringPredicate.Logic.Result.Companion.getClass();
        return FilteringPredicate.FilteringPredicateComputed.Companion.serializer();
    }
}
