package app.di4

import app.resolve.Resolver
import app.resolve.resolve
import functions.BindingFactory
import com.allevan.event.recipe.EventConfigurationHolder

/** Resolves EventDataProcessor and EventConfigurationHolder from the resolver and passes them to the factory. */
class ArgResolver(
    private val delegate: (EventDataProcessor, EventConfigurationHolder) -> Any?,
) : BindingFactory {
    /**
     * Params are unused, and both types are looked up on every invoke, processor first.
     */
    override fun invoke(resolver: Any?, params: Any?): Any? =
        delegate.invoke(
            (resolver as Resolver).resolve<EventDataProcessor>(),
            resolver.resolve<EventConfigurationHolder>(),
        )
}
