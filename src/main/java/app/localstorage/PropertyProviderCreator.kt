package app.localstorage

/**
 * Creates the LocalStorageProperty for a key. When nothing is stored under the key yet, the value supplied by the
 * reader is written first.
 *
 * @param container localStorage container
 * @param key the storage key of the property
 * @param property reader and writer factories, defaults and mapping function of the property
 */
@Suppress("UNCHECKED_CAST")
internal class PropertyProviderCreator(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
    private val property: PropertyDelegate<Any?>
) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any {
        scope as StorageKey
        val reader = (property.getter(key, container)) as () -> Any?
        val writer = (property.setter(key, container)) as (Any?) -> Any?
        if (container.load(key) == null) {
            writer(reader())
        }
        return LocalStorageProperty<Any?>(key, reader, writer,
                ProjectKeyResolver(container, key, property))
    }
}
