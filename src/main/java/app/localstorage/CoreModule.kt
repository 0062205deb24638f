/*
 * Declares the core scope's stored properties. Each is a PropertyDelegate built from a reader
 * factory, a writer factory, a default, and a mapping function that returns its third argument
 * unchanged. Readers decode JSON loaded from the LocalStorageContainer under the property's key,
 * and writers encode values back to it.
 */
package app.localstorage

import com.allevan.core.remotestate.RemoteStateEntry
import com.allevan.core.services.iplocation.IPLocation

/**
 * Container for localStorage.
 */
internal class CoreModule(parent: LocalStorageRoot) : ChildStorageScope("core", parent) {
    /**
     * The reader also falls back to an empty list when nothing is stored, which matches this
     * default.
     */
    val appRemoteStateQueue by PropertyDelegate<List<RemoteStateEntry>>(
            { key: StorageKey, container: LocalStorageContainer -> RemoteStateReader(container, key) },
            { key: StorageKey, container: LocalStorageContainer -> RemoteStateWriter(container, key) },
            emptyList<RemoteStateEntry>(),
            { _: ProjectLocalStorage, _, value -> value })

    /**
     * Null is both the default and what IpLocationReader returns when the key is absent or holds a
     * JSON null.
     */
    val iplocation by PropertyDelegate<IPLocation?>(
            { key: StorageKey, container: LocalStorageContainer -> IpLocationReader(container, key) },
            { key: StorageKey, container: LocalStorageContainer -> IpLocationWriter(container, key) },
            null,
            { _: ProjectLocalStorage, _, value -> value })

    // The same map is the reader's fallback and the property's defaults.
    val savedConfigurations by LinkedHashMap<String, String?>().let { defaults ->
        PropertyDelegate<Map<String, String?>>(
                { key: StorageKey, container: LocalStorageContainer ->
                    SavedConfigurationsReader(container, key, defaults)
                },
                { key: StorageKey, container: LocalStorageContainer -> SavedConfigurationsWriter(container, key) },
                defaults,
                { _: ProjectLocalStorage, _, value -> value })
    }
}
