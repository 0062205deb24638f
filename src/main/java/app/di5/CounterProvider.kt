/*
 * Delegates to the wrapped factory and casts the result to Counter<*>, so a factory producing
 * anything else fails with ClassCastException on invoke.
 */
package app.di5

import com.allevan.lorroren.counter.Counter
import app.params.ParamsHolder
import app.resolve.Resolver

class CounterProvider(private val factory: (Resolver, ParamsHolder) -> Any) : (Resolver, ParamsHolder) -> Any {
   override fun invoke(resolver: Resolver, params: ParamsHolder): Counter<*> {
      return factory.invoke(resolver, params) as Counter<*>
   }
}
