package logout

import app.di2.RootLayoutManager
import app.localstorage.ProjectLocalStorage
import manager.RegistrationManager

/**
 * The registration's auth-token (JWT) expiry checker, one for the app, as RegistrationAssembly
 * binds it. Its callers only build it; no check of the first commit calls it.
 */
class JwtExpirationChecker(
    val registrationManager: RegistrationManager,
    val localStorage: ProjectLocalStorage,
    val rootLayoutManager: RootLayoutManager,
)
