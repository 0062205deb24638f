/*
 * Wraps the DeviceState constructor as a function object that takes a ProjectLocalStorage and then
 * a RemoteStateDispatcher. Callers pass around the single FACTORY instance, and the values given
 * to the base class describe that constructor for reflection.
 */
package app.modules

import app.localstorage.ProjectLocalStorage
import app.registration.DeviceState
import app.remotestate.RemoteStateDispatcher
import kotlin.jvm.internal.FunctionReferenceImpl

// Constructor reference to DeviceState
class DeviceStateFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function2<ProjectLocalStorage, RemoteStateDispatcher, DeviceState> {

    /**
     * Each call builds a new DeviceState, with the arguments in constructor order.
     */
    override fun invoke(p0: ProjectLocalStorage, p1: RemoteStateDispatcher): DeviceState {
        return DeviceState(p0, p1)
    }

    companion object {
        @JvmField
        val FACTORY = DeviceStateFactory(
            2,
            DeviceState::class.java,
            "<init>",
            "<init>(Lcom/allevan/core/localstorage/LocalStorage;Lcom/allevan/core/remotestate/RemoteStateDispatcher;)V",
            0,
        )
    }
}
