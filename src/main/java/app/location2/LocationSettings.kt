package app.location2

import app.localstorage.ChildStorageScope
import app.localstorage.CoreModule
import app.localstorage.LocalStorageContainer
import localstorage.LocalStorageProperty
import app.localstorage.ProjectLocalStorage
import app.localstorage.StorageKey

class LocationSettings(
    coreModule: CoreModule,
) : ChildStorageScope("location", coreModule) {

    /**
     * Holds the location regions as a list of ints in the "location" scope. The list is empty when
     * nothing is stored.
     */
    internal val currentRegions by LocalStorageProperty(
        ValueReaderFactory(),
        ValueWriterFactory.instance,
        emptyList<Int>(),
        KeepNewValue.instance,
    )

    /**
     * p1 must be a StorageKey and p2 a LocalStorageContainer, or the casts throw
     * ClassCastException.
     */
    internal class ValueReaderFactory : (Any?, Any?) -> Any {
        override fun invoke(p1: Any?, p2: Any?): Any {
            p1 as StorageKey

            return StoredValueReader(
                container = p2 as LocalStorageContainer,
                key = p1,
            )
        }
    }

    internal class ValueWriterFactory : (Any?, Any?) -> Any {
        override fun invoke(p1: Any?, p2: Any?): Any {
            p1 as StorageKey

            return StoredValueWriter(
                container = p2 as LocalStorageContainer,
                key = p1,
            )
        }

        /**
         * Holds no state, so every property can share one writer factory.
         */
        companion object InstanceHolder {
            val instance = ValueWriterFactory()
        }
    }

    // The newly written value replaces the stored one
    internal class KeepNewValue : (Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
            // The cast only checks that p1 is a ProjectLocalStorage. The previous value in p2 is
            // ignored.
            p1 as ProjectLocalStorage
            return p3
        }

        companion object InstanceHolder {
            val instance = KeepNewValue()
        }
    }
}
