/*
 * Casts what ContextBindings returns for the same resolver and params to Counter<*>, so any other
 * type throws.
 */
package app.di3

import app.params.ParamsHolder
import app.resolve.Resolver
import com.allevan.lorroren.counter.Counter

class CounterBinding(private val provider: ContextBindings): (Resolver, ParamsHolder) -> Counter<*> {
   override fun invoke(p1: Resolver, p2: ParamsHolder): Counter<*> = provider.invoke(p1, p2) as Counter<*>
}
