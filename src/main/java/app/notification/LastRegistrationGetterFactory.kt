/*
 * Builds a LastRegistrationGetter for a key and a container. The constructor takes these two
 * arguments in the reverse order.
 */
package app.notification

import com.allevan.core.notification.repository.Registration
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey

class LastRegistrationGetterFactory :
    Function2<StorageKey, LocalStorageContainer, Function0<Registration?>> {
    override fun invoke(
        key: StorageKey,
        container: LocalStorageContainer
    ): LastRegistrationGetter {
        return LastRegistrationGetter(container, key)
    }
}
