/*
 * Passes its fallback token into each PushTokenGetter it builds, so every getter from one factory
 * shares the same default.
 */
package app.notification

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey

class PushTokenGetterFactory(
    val defaultValue: String
) : Function2<StorageKey, LocalStorageContainer, Function0<String?>> {
    override fun invoke(
        key: StorageKey,
        container: LocalStorageContainer
    ): PushTokenGetter {
        return PushTokenGetter(container, key, defaultValue)
    }
}
