/*
 * Singleton factory that builds a LastRegistrationSetter, passing the key and container in the
 * constructor's container-first order.
 */
package app.notification

import com.allevan.core.notification.repository.Registration
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey

object LastRegistrationSetterFactory :
    Function2<StorageKey, LocalStorageContainer, Function1<Registration?, Unit>> {
    override fun invoke(
        key: StorageKey,
        container: LocalStorageContainer
    ): LastRegistrationSetter {
        return LastRegistrationSetter(container, key)
    }
}
