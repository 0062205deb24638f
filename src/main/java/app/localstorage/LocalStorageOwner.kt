package app.localstorage

/**
 * Gives access to a local storage container.
 */
internal interface LocalStorageOwner {
    /**
     * The container that values are stored in.
     */
    val localStorageContainer: LocalStorageContainer
}
