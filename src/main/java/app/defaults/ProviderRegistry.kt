/*
 * Holds a CallbackRegistry entry whose lambda constructs a DefaultPageSupplier.
 */
package app.defaults

import registry.CallbackRegistry

object ProviderRegistry {
    val lazyProviderListServiceModule = CallbackRegistry.create {
        DefaultPageSupplier()
    }
}
