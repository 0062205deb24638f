/*
 * Builds a LayoutDataGetter for a key and container, reordering the arguments to match its
 * constructor.
 */
package app.lorroren.storage

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey

class LayoutDataGetterFactory : (StorageKey, LocalStorageContainer) -> LayoutDataGetter {
    override fun invoke(key: StorageKey, container: LocalStorageContainer): LayoutDataGetter {
        return LayoutDataGetter(container, key)
    }
}
