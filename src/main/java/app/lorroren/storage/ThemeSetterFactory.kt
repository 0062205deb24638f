/*
 * A stateless singleton that builds a ThemeSetter for a key and container, in the constructor's
 * argument order.
 */
package app.lorroren.storage

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey

object ThemeSetterFactory : (StorageKey, LocalStorageContainer) -> ThemeSetter {
    override fun invoke(key: StorageKey, container: LocalStorageContainer): ThemeSetter {
        return ThemeSetter(container, key)
    }
}
