package auth

import app.localstorage.ProjectLocalStorage
import app.storage.pelvaliaStorage

/**
 * The token stored at registration for the current project.
 */
class StoredAuthProvider(private val localStorage: ProjectLocalStorage) : AuthProvider {
    override fun authToken(): String? = localStorage.pelvaliaStorage().authToken.get()
}
