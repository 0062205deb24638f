/*
 * Builds an IPLocationRemoteClient from a named local storage, an IO coroutine scope, the
 * IPLocationConfiguration serializer and the key "ip_location_config".
 */
package app.location

import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.core.services.iplocation.IPLocationRemoteClient
import com.allevan.core.services.iplocation.IPLocationConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Creates the IP location configuration storage.
 */
class IPLocationModule : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        // Resolved by the name "ConfigurationLocalStorage" with empty params; the cast throws if
        // the provider yields another type.
        val storage = ResolverUtils.unwrap(
            resolver.resolveProvider(ProjectLocalStorage::class, "ConfigurationLocalStorage", ParamsHolder(*arrayOf<Any?>()))
        ) as ProjectLocalStorage
        // Each invocation creates a separate scope on the IO dispatcher.
        val scope = CoroutineScope(Dispatchers.IO)
        val kSerializer = IPLocationConfiguration.serializer()
        return IPLocationRemoteClient(storage, scope, kSerializer, "ip_location_config")
    }
}
