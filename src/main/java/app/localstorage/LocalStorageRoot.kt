package app.localstorage

/**
 * The app-wide top-level scope, named "@", shared by every project.
 */
class LocalStorageRoot(override val localStorageContainer: LocalStorageContainer) : LocalStorageScope {

    override val storageName: LocalStorageName = LocalStorageName(StorageKey.ROOT)

    override val parent: LocalStorageScope?
        get() = null
}
