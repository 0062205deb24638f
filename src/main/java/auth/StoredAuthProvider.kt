package auth

import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import app.storage.pelvaliaStorage

/**
 * The token stored at registration for the current project.
 */
class StoredAuthProvider(private val localStorage: Lookup<ProjectLocalStorage>) : AuthProvider {
    override fun authToken(): String? = localStorage.resolve().pelvaliaStorage().authToken.get()
}
