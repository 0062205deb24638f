/*
 * A root project scope with no parent; it rejects "@", which ProjectKeyResolver treats as the root
 * mapped to "project".
 */
package app.localstorage

class ProjectScope(project: String, localStorageContainer: LocalStorageContainer) : LocalStorageScope {

    override val localStorageContainer: LocalStorageContainer = localStorageContainer

    override val storageName: LocalStorageName

    init {
        if (project == "@") {
            throw IllegalArgumentException("@ is not a valid project name.")
        }
        storageName = LocalStorageName(project)
    }

    override val parent: LocalStorageScope?
        get() = null
}
