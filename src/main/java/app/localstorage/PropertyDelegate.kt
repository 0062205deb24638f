package app.localstorage

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KProperty

/**
 * Declares a stored property in a [LocalStorageScope]; the key is the scope's path followed by the
 * property name. Each container keeps one [LocalStorageProperty] per key, so every reader of a key
 * shares its flow.
 *
 * @param getter creates the reader of a key; it yields [default] when nothing is stored
 * @param setter creates the writer of a key
 * @param default the value of the property when nothing is stored
 * @param merge combines the stored value with a new one
 */
class PropertyDelegate<T>(
        val getter: (StorageKey, LocalStorageContainer) -> () -> Any?,
        val setter: (StorageKey, LocalStorageContainer) -> (T) -> Any?,
        val default: T,
        val merge: (ProjectLocalStorage, T, T) -> T
)

/**
 * The properties created so far, per container and key.
 */
private val caches = ConcurrentHashMap<LocalStorageContainer, ConcurrentHashMap<StorageKey, Any>>()

// An extension rather than a member, so delegates built inside let { } still resolve it.
@Suppress("UNCHECKED_CAST")
operator fun <T> PropertyDelegate<T>.getValue(thisRef: LocalStorageScope, property: KProperty<*>): LocalStorageProperty<T> {
    val container = thisRef.localStorageContainer
    val key = thisRef.keyOf(property.name)
    val properties = caches.getOrPut(container) { ConcurrentHashMap() }
    val creator = PropertyProviderCreator(container, key, this as PropertyDelegate<Any?>)
    return properties.getOrPut(key) { creator(key) } as LocalStorageProperty<T>
}
