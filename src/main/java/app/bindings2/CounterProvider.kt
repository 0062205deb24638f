/*
 * Forwards resolver and params to a ScheduleBinding and casts its result to Counter<*>; a result
 * of any other type throws ClassCastException.
 */
package app.bindings2

import com.allevan.lorroren.counter.Counter
import app.params.ParamsHolder
import app.resolve.Resolver

internal class CounterProvider(
    private val delegate: ScheduleBinding
) : (Resolver, ParamsHolder) -> Counter<*> {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Counter<*> = delegate.invoke(resolver, params) as Counter<*>
}
