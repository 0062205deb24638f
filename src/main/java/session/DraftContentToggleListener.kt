/*
 * When invoked, performs a full resume of the session and only afterwards sets up the root layout
 * again.
 */
package session

import app.logging.debug

class DraftContentToggleListener(
    private val manager: ConcreteSessionManager,
) {
    suspend operator fun invoke(signature: String) {
        manager.logger.debug("Resume after draft content toggle")
        manager.resume(false)
        manager.rootLayoutManager.setupRootLayout()
    }
}
