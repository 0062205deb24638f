package assembly

import app.registry.ScopeRegistry
import app.resolve.Resolver

/**
 * A group of bindings. [register] adds them to the registry; [resolve] runs once every assembly
 * is registered, for work that needs other bindings.
 */
interface Assembly {
    fun register(registry: ScopeRegistry)

    fun resolve(resolver: Resolver) {}
}
