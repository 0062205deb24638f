package app.localstorage

/**
 * Wraps the project scope in a UserStorage; every call creates a new one.
 */
fun ProjectScope.toScope() = UserStorage(this)
