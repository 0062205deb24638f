package session

import account.ConcreteDeviceSessionManager
import account.DeviceSessionManager
import app.params.ParamsHolder
import app.resolve.resolve
import scope.Scope

/**
 * Builds the device session manager for AccountAssembly's binding: project storage, the single
 * thread scope and the content descriptor whose projects get a session. Kind 2 is the only kind
 * bound.
 */
class SessionBinding(val kind: Int) : (Scope, ParamsHolder) -> DeviceSessionManager {
    override fun invoke(scope: Scope, params: ParamsHolder): DeviceSessionManager =
        ConcreteDeviceSessionManager(scope.resolve(), scope.resolve("singleThreadScope"), scope.resolve())
}
