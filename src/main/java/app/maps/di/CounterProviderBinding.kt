package app.maps.di

import com.allevan.lorroren.counter.Counter
import app.params.ParamsHolder
import app.resolve.Resolver

/**
 * Exposes the counter built by [delegate] as a [Counter].
 */
class CounterProviderBinding(
    private val delegate: CounterBinding
) : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, arguments: ParamsHolder): Any {
        // Throws ClassCastException if the built factory is not a Counter.
        return delegate(resolver, arguments) as Counter<*>
    }
}
