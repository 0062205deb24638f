package app.localstorage

/**
 * Wraps the project scope in a UserStorageHandle; every call creates a new handle.
 */
fun ProjectScope.toScope() = UserStorageHandle(this)
