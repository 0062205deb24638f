/*
 * Creates a ThemeGetter for a key and container, reordering the arguments for its constructor.
 */
package app.lorroren.storage

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey

class ThemeGetterFactory : (StorageKey, LocalStorageContainer) -> ThemeGetter {
    override fun invoke(key: StorageKey, container: LocalStorageContainer): ThemeGetter {
        return ThemeGetter(container, key)
    }
}
