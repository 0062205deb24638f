/*
 * Declares a "location" child storage scope with one persisted property, currentRegions, a list of
 * ints that defaults to empty. The property delegate is given a reader factory, a writer factory,
 * the default and a function that picks the value to keep. Per storage key and container, the
 * factories build a StoredValueReader and a StoredValueWriter, which decode and encode the list as
 * JSON.
 */
package app.location2

import app.localstorage.ChildStorageScope
import app.localstorage.CoreModule
import app.localstorage.LocalStorageContainer
import app.localstorage.PropertyDelegate
import app.localstorage.getValue
import app.localstorage.ProjectLocalStorage
import app.localstorage.StorageKey

internal class LocationSettings(
    coreModule: CoreModule,
) : ChildStorageScope("location", coreModule) {

    /**
     * Argument order: reader factory, writer factory, default value, then the keep-new function.
     */
    internal val currentRegions by PropertyDelegate<List<Int>>(
        ValueReaderFactory(),
        ValueWriterFactory.instance,
        emptyList<Int>(),
        KeepNewValue.instance,
    )

    /**
     * A new reader factory is created for the property, while the writer factory and KeepNewValue
     * use shared companion instances.
     */
    internal class ValueReaderFactory : (StorageKey, LocalStorageContainer) -> () -> Any? {
        override fun invoke(p1: StorageKey, p2: LocalStorageContainer): () -> Any? {
            p1 as StorageKey

            return StoredValueReader(
                container = p2 as LocalStorageContainer,
                key = p1,
            )
        }
    }

    internal class ValueWriterFactory : (StorageKey, LocalStorageContainer) -> (List<Int>) -> Any? {
        override fun invoke(p1: StorageKey, p2: LocalStorageContainer): (List<Int>) -> Any? {
            p1 as StorageKey

            return StoredValueWriter(
                container = p2 as LocalStorageContainer,
                key = p1,
            )
        }

        companion object InstanceHolder {
            val instance = ValueWriterFactory()
        }
    }

    // The newly written value replaces the stored one
    internal class KeepNewValue : (ProjectLocalStorage, List<Int>, List<Int>) -> List<Int> {
        /**
         * Ignores the storage and the previous list p2. For example, p2 = [1] and p3 = [4, 7]
         * gives [4, 7].
         */
        override fun invoke(p1: ProjectLocalStorage, p2: List<Int>, p3: List<Int>): List<Int> {
            p1 as ProjectLocalStorage
            return p3
        }

        companion object InstanceHolder {
            val instance = KeepNewValue()
        }
    }
}
