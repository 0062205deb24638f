package app.localstorage

/**
 * A scope named [name] inside [parent], stored in the parent's container.
 */
open class ChildStorageScope(name: String, override val parent: LocalStorageScope) : LocalStorageScope {

    override val localStorageContainer: LocalStorageContainer
        get() = parent.localStorageContainer

    override val storageName: LocalStorageName = LocalStorageName(name)
}
