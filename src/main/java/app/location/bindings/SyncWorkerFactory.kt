/*
 * Resolver callback that builds a new ConcreteLocationManager from the resolved SyncSource and
 * RemoteStateStorage, a Lookup for ProjectLocalStorage, and a fresh IO scope.
 */
package app.location.bindings

import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.remotestate.RemoteStateStorage
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.sync.SyncSource
import app.work.ConcreteLocationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object SyncWorkerFactory : (Resolver, ParamsHolder) -> Any? {
    /**
     * The scope is created on each call rather than resolved, so every manager gets its own
     * CoroutineScope on Dispatchers.IO; the params argument is not used.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? = ConcreteLocationManager(
        ResolverUtils.unwrap(resolver.resolveProvider(SyncSource::class, Unit, ParamsHolder())) as SyncSource,
        ResolverUtils.unwrap(resolver.resolveProvider(RemoteStateStorage::class, Unit, ParamsHolder())) as RemoteStateStorage,
        Lookup(ProjectLocalStorage::class, resolver, Unit),
        CoroutineScope(Dispatchers.IO)
    )
}
