package app.localstorage

/**
 * A named part of local storage. The names of a scope and its parents make up the keys of the
 * properties declared in it.
 */
interface LocalStorageScope {
    val localStorageContainer: LocalStorageContainer

    val storageName: LocalStorageName

    /**
     * The enclosing scope, or null for a top-level scope.
     */
    val parent: LocalStorageScope?
}

/**
 * The name of a [LocalStorageScope], one part of a [StorageKey] path.
 */
data class LocalStorageName(val name: String)

/**
 * The key of the property [name] declared in this scope: the names from the top-level scope down,
 * joined with "/".
 */
internal fun LocalStorageScope.keyOf(name: String): StorageKey {
    val names = mutableListOf(name)
    var scope: LocalStorageScope? = this
    while (scope != null) {
        names.add(0, scope.storageName.name)
        scope = scope.parent
    }
    return StorageKey(names.joinToString("/"))
}
