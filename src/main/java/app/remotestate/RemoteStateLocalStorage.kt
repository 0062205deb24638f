package app.remotestate

import app.localstorage.ChildStorageScope
import app.localstorage.PropertyDelegate
import app.localstorage.getValue
import app.localstorage.UserStorage
import com.allevan.core.remotestate.RemoteStateEntry
import com.allevan.core.remotestate.models.CustomRemoteState

/**
 * The local storage of the remote state.
 */
internal class RemoteStateLocalStorage(parent: UserStorage) : ChildStorageScope("remoteState", parent)
{
    /**
     * Get and set the stored messages.
     */
    internal val messages by PropertyDelegate(
        getter = { key, container -> MessagesGetter(container, key) },
        setter = { key, container -> MessagesSetter(container, key) },
        default = emptyList<RemoteStateEntry>(),
    ) { _, _, value -> value }

    /**
     * Get and set the stored dispatches.
     */
    internal val dispatches by PropertyDelegate(
        getter = { key, container -> DispatchesGetter(container, key) },
        setter = { key, container -> DispatchesSetter(container, key) },
        default = emptyList<RemoteStateEntry>(),
    ) { _, _, value -> value }

    /**
     * Get and set the [CustomRemoteState].
     */
    // The same instance serves as fallback of the getter and as default.
    internal val custom by CustomRemoteState().let { state ->
        PropertyDelegate(
            getter = { key, container -> CustomGetter(container, key, state) },
            setter = { key, container -> CustomSetter(container, key) },
            default = state,
        ) { _, _, value -> value }
    }

    /**
     * Get and set the remote state configuration.
     */
    internal val configuration by PropertyDelegate(
        getter = { key, container -> ConfigurationGetter(container, key) },
        setter = { key, container -> ConfigurationSetter(container, key) },
        default = null,
    ) { _, _, value -> value }
}
