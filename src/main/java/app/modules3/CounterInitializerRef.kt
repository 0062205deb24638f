/*
 * Single-argument factory that wraps a CounterResolver in a new CounterInitializer; an input of
 * any other type throws ClassCastException.
 */
package app.modules3

import com.allevan.lorroren.counter.CounterResolver
import com.allevan.lorroren.widgets.initializer.CounterInitializer

object CounterInitializerRef: (Any) -> Any {
    override fun invoke(arg1: Any): Any {
        return CounterInitializer(arg1 as CounterResolver)
    }
}
