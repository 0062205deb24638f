/*
 * Adapts a four-argument factory to the resolver form by resolving the API, the local storage, the
 * device session manager and the logger from the Resolver and returning the factory's result. The
 * ParamsHolder is unused.
 */
package elvetix

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import app.localstorage.ProjectLocalStorage as LocalStorage
import app.pelvalia.PelvaliaApi as PelvaliaAPI
import account.DeviceSessionManager
import app.logging.Logger2

internal class ElvetixRepositoryBinder<R>(
    private val delegate: (PelvaliaAPI, LocalStorage, DeviceSessionManager, Logger2) -> R
) : (Resolver, ParamsHolder) -> R {
    override fun invoke(p1: Resolver, p2: ParamsHolder): R {
        val pelvaliaAPI = resolve<PelvaliaAPI>(p1)
        val localStorage = resolve<LocalStorage>(p1)
        val deviceSessionManager = resolve<DeviceSessionManager>(p1)
        val logger = resolve<Logger2>(p1)
        // The argument order must match the delegate's parameter types, since each position has a
        // distinct type.
        return delegate(pelvaliaAPI, localStorage, deviceSessionManager, logger)
    }
}
