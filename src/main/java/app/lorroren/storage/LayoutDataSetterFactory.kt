/*
 * A stateless singleton that builds a LayoutDataSetter for a key and container, in the
 * constructor's argument order.
 */
package app.lorroren.storage

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey

object LayoutDataSetterFactory : (StorageKey, LocalStorageContainer) -> LayoutDataSetter {
    override fun invoke(key: StorageKey, container: LocalStorageContainer): LayoutDataSetter {
        return LayoutDataSetter(container, key)
    }
}
