package auth

/**
 * Gives the bearer token of the registered attendee, null while nobody is registered.
 */
fun interface AuthProvider {
    fun authToken(): String?
}
