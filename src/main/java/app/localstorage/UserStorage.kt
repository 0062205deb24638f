/*
 * Child "user" storage scope with a map-valued email property; setEmailEntry reads the whole map,
 * adds or overwrites one entry by key name, and writes the map back.
 */
package app.localstorage

class UserStorage(parent: ProjectScope) : ChildStorageScope("user", parent = parent) {
    val email: LocalStorageProperty<Map<String, String>> by PropertyDelegate(
        { key, container -> StoredValueProvider(container, key) },
        { key, container -> LocalStorageWriter2(container, key) },
        emptyMap()) { _, _, map ->
        map
    }

    fun setEmailEntry(key: UserPropertyKey, value: String) {
        email.set(email.get() + (key.name to value))
    }
}
