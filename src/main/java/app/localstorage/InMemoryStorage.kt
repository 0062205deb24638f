/*
 * Holds stored strings in a map that lives only as long as the instance; storing the string "null"
 * deletes the key instead.
 */
package app.localstorage

class InMemoryStorage : LocalStorageContainer {

    private val map = mutableMapOf<StorageKey, String>()

    override fun store(key: StorageKey, value: String) {
        if (value == "null") map.remove(key)
        else map[key] = value
    }

    override fun load(key: StorageKey): String? {
        return map[key]
    }

    override fun contains(key: StorageKey): Boolean {
        return load(key) != null
    }
}
