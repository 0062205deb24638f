package app.localstorage

/**
 * Gives access to a local storage container.
 */
interface LocalStorageOwner {
    /**
     * The container that values are stored in.
     */
    val localStorageContainer: LocalStorageContainer
}
