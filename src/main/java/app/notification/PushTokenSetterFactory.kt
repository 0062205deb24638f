/*
 * Singleton factory that builds a PushTokenSetter. Unlike the getter factory, it carries no
 * default value.
 */
package app.notification

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey

object PushTokenSetterFactory :
    Function2<StorageKey, LocalStorageContainer, Function1<String?, Unit>> {
    override fun invoke(
        key: StorageKey,
        container: LocalStorageContainer
    ): PushTokenSetter {
        return PushTokenSetter(container, key)
    }
}
