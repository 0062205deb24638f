package app.localstorage

/**
 * Holds the stored values as JSON text, one string per [StorageKey].
 */
interface LocalStorageContainer {
    /**
     * Stores [value] under [key]. The JSON text "null" removes the key instead.
     */
    fun store(key: StorageKey, value: String)

    /**
     * Returns the text stored under [key], or null when nothing is stored.
     */
    fun load(key: StorageKey): String?

    fun contains(key: StorageKey): Boolean
}
